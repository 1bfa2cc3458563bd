/*
 * Describes a parameterless request for the user's bank cards, with the cache used only after a
 * failed request. The nested Bean lists the card fields: bank, number, branch, holder and the ints
 * isDefault and isOpen.
 */
package com.selmevia.app.http.api.home;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取银行卡列表;
 */
public final class GetBankCardListApi implements IRequestApi, IRequestCache {


    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }

    @Override
    public String getApi() {
        return "/api/el/pt/bankList";
    }

    @Override
    public long getCacheTime() {
        // The same cache lifetime value, 1000L, is used by the other cached home requests.
        return 1000L;
    }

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
