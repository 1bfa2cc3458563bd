/*
 * Uploads a WeChat or Alipay QR code image; the one File field is the payload sent to the upload
 * path.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.File;

/**
 * describe:上传微信或支付宝二维码
 */
public final class UploadPayCodeApi implements IRequestApi, IRequestType {
    public UploadPayCodeApi(File file) {
        this.file = file;
    }

    /**
     * FORM makes the library build a form body rather than JSON, which is what lets the File field
     * be sent.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/paymentUrlUpload";
    }

    private File file;
}
