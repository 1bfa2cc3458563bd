/*
 * Pages through notices: page and limit are fixed at construction and sent to the nList endpoint,
 * and the reply maps into Bean with id, title, content, info and two time fields.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

public final class GetNoticeListApi implements IRequestApi {

    /**
     * Page number and page size are stored as given, with no range check in this class.
     */
    private int page;
    private int limit;

    public GetNoticeListApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getApi() {
        return "/api/el/system/nList";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        private long id;
        private String releaseContent;
        private String releaseInfo;
        private String releaseTime;
        private String releaseTimeValue;
        private String releaseTitle;
    }
}
