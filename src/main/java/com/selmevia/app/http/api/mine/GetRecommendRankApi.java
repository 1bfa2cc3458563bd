/*
 * Pages through the user ranking: page and limit are stored once by the constructor, and the reply
 * maps into Bean holding an id, avatar, nickname and rank.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

public final class GetRecommendRankApi implements IRequestApi {

    private int page;
    private int limit;

    public GetRecommendRankApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getApi() {
        return "/api/el/user/ranking";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        private long id;
        private String avatar;
        private String nickName;
        /**
         * ranks is an int, while userId is a String kept beside the long id.
         */
        private int ranks;
        private String userId;
    }
}
