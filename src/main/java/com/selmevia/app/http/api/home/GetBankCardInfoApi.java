/*
 * Describes the request for one bank card's details, built from a card id. The cache is used only
 * after a failed request. The nested Bean has the same fields as GetBankCardListApi.Bean: bank,
 * card number, branch, holder name and two int status flags.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取银行卡详情;
 */
public final class GetBankCardInfoApi implements IRequestApi, IRequestCache {

    /**
     * Card id supplied by the caller; getApi does not include it in the returned path.
     */
    private long id;

    public GetBankCardInfoApi(final long id) {
        this.id = id;
    }

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        // The path is fixed and carries no query parameters.
        return "/api/el/pt/queryBank";
    }

    @Override
    public long getCacheTime() {
        return 1000L;
    }

    /**
     * isDefault and isOpen are ints rather than booleans, so the meaning of each value is set by
     * the server reply.
     */
    @Data
    public final static class Bean implements Serializable{

        private long id;

        /** 银行名称;**/
        private String accountBank;

        /** 银行卡卡号;**/
        private String accountNumber;

        /** 是否首选卡;**/
        private int isDefault;

        /** 是否已开通;**/
        private int isOpen;

        /** 支付方式;**/
        private String payTypeName;

        /** 支行;**/
        private String subBranch;

        /** 用户名;**/
        private String userName;

    }
}
