/*
 * Request for /api/el/pretty/exchange that sends a code, an integral amount and a pay password,
 * all as strings, which the constructor sets and the setters can change later.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

public final class InsetExchangeUidApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/el/pretty/exchange";
    }

    /**
     * code需要兑换的号码
     */
    private String code;

    /**
     * The setters let a caller reuse one instance and change a value after construction.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setPayPassWord(String payPassWord) {
        this.payPassWord = payPassWord;
    }

    /**
     * integral需要兑换的数量
     */
    private String integral;

    /**
     * payPassWord支付密码
     */
    private String payPassWord;

    public InsetExchangeUidApi(String code, String integral, String payPassWord) {
        this.code = code;
        this.integral = integral;
        this.payPassWord = payPassWord;
    }
}
