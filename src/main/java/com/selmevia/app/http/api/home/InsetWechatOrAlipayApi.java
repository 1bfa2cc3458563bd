/*
 * Builds the request that adds a WeChat or Alipay payee account: getApi gives the path, and the
 * library sends the fields set in the constructor as the request parameters.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * describe:添加微信/支付宝
 */
public final class InsetWechatOrAlipayApi implements IRequestApi {

    /**
     * Every argument is stored as given, with no checks. payType and paymentUrl come before
     * smsCode here, which is not the order UpdateWechatOrAlipayApi uses.
     */
    public InsetWechatOrAlipayApi(String accountNumber, String payPassword, int payType, String paymentUrl, String smsCode, int status, String userName) {
        this.accountNumber = accountNumber;
        this.payPassword = payPassword;
        this.payType = payType;
        this.paymentUrl = paymentUrl;
        this.smsCode = smsCode;
        this.status = status;
        this.userName = userName;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/waJoin";
    }

    private String accountNumber;
    private String payPassword;
    private int payType;
    private String paymentUrl;
    private String smsCode;
    private int status;
    private String userName;
}
