/*
 * Verifies a referrer before registration; the referrer string is the only parameter sent.
 */
package com.selmevia.app.http.api.login;

import com.hjq.http.config.IRequestApi;

/**
 * describe:验证推荐人
 */
public final class CheckRecommenderApi implements IRequestApi  {
    public CheckRecommenderApi(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public String getApi() {
        return "/api/el/user/isReferrer";
    }

    private String referrer;
}
