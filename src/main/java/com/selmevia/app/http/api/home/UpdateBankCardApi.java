/*
 * Builds the request that edits a saved bank card: id picks the card and the other fields carry
 * its new details, along with the pay password and SMS code.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;

/**
 * describe:修改银行卡
 */
public final class UpdateBankCardApi implements IRequestApi {

    /**
     * Arguments are stored unchanged, in the same order as the fields. No range is checked for
     * isDefault or status; both are plain ints sent as they are.
     */
    public UpdateBankCardApi(long id, String accountBank, String accountNumber, int isDefault, String payPassword, String smsCode, int status, String subbranch, String userName) {
        this.id = id;
        this.accountBank = accountBank;
        this.accountNumber = accountNumber;
        this.isDefault = isDefault;
        this.payPassword = payPassword;
        this.smsCode = smsCode;
        this.status = status;
        this.subbranch = subbranch;
        this.userName = userName;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/reviseBank";
    }

    private long id;
    private String accountBank;
    private String accountNumber;
    private int isDefault;
    private String payPassword;
    private String smsCode;
    private int status;
    private String subbranch;
    private String userName;
}
