/*
 * Builds the request that edits an existing WeChat or Alipay account, found by id, sending the
 * same details as the add request plus that id.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * describe:修改微信/支付宝
 */
public final class UpdateWechatOrAlipayApi  implements IRequestApi {

    /**
     * Unlike the add request, id comes first, and smsCode and status come before payType and
     * paymentUrl, so callers must follow this order exactly.
     */
    public UpdateWechatOrAlipayApi(long id, String accountNumber, String payPassword, String smsCode, int status, int payType, String paymentUrl, String userName) {
        this.id = id;
        this.accountNumber = accountNumber;
        this.payPassword = payPassword;
        this.smsCode = smsCode;
        this.status = status;
        this.payType = payType;
        this.paymentUrl = paymentUrl;
        this.userName = userName;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/reviseWaJoin";
    }

    private long id;
    private String accountNumber;
    private String payPassword;
    private String smsCode;
    private int status;
    private int payType;
    private String paymentUrl;
    private String userName;
}
