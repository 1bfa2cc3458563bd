/*
 * Sends a new bank card to the bankJoin path with the card fields plus a pay password and an SMS
 * code. All are set once in the constructor and never changed, and no reply Bean is declared.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * 添加银行卡
 */
public final class InsetBankCardApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/pt/bankJoin";
    }

    /**
     * Arguments map one to one onto the fields in order; several are Strings, so swapping two of
     * them still compiles.
     */
    public InsetBankCardApi(String accountBank, String accountNumber, int isDefault, String payPassword, String smsCode, int status, String subbranch, String userName) {
        this.accountBank = accountBank;
        this.accountNumber = accountNumber;
        this.isDefault = isDefault;
        this.payPassword = payPassword;
        this.smsCode = smsCode;
        this.status = status;
        this.subbranch = subbranch;
        this.userName = userName;
    }

    private String accountBank;

    private String accountNumber;

    /**
     * isDefault and status are int codes, and no values are checked here.
     */
    private int isDefault;

    private String payPassword;

    private String smsCode;

    private int status;

    private String subbranch;

    private String userName;

}
