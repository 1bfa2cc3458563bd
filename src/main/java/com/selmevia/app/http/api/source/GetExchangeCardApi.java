/*
 * Submits a coin exchange: the constructor fills every field, and those fields hold the values
 * sent with the request, including the text-message code and pay password. Unlike the list
 * requests, it uses CacheMode.DEFAULT, so caching follows the library's default policy.
 */
package com.selmevia.app.http.api.source;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

/**
 *    desc   : 兑换米币
 */
public final class GetExchangeCardApi implements IRequestApi, IRequestCache  {

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.DEFAULT;
    }

    /** 缓存 1 秒 */
    @Override
    public long getCacheTime() {
        return 1000;
    }

    @Override
    public String getApi() {
        return "/api/el/manor/coin";
    }

    private long id;
    private String title;
    private Integer granule;
    private Integer liveness;
    private String smsCode;
    private String fourIdCard;
    private String payPassWord;

    /**
     * granule and liveness are Integer, so they may be null; no value is checked here.
     */
    public GetExchangeCardApi(long id, String title, Integer granule, Integer liveness, String smsCode, String fourIdCard, String payPassWord) {
        this.id = id;
        this.title = title;
        this.granule = granule;
        this.liveness = liveness;
        this.smsCode = smsCode;
        this.fourIdCard = fourIdCard;
        this.payPassWord = payPassWord;
    }
}
