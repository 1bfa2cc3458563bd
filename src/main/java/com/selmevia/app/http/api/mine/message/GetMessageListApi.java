/*
 * Request for /api/el/msg/msgs that asks for one page of messages by sending page and limit; each
 * result is read into Bean, which pairs the server fields with a boolean isExpand.
 */
package com.selmevia.app.http.api.mine.message;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class GetMessageListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/msg/msgs";
    }

    /**
     * page 分页页码（不填默认为1）
     * */
    private int page ;
    /**
     * limit 分页条数（不填默认为10）
     * */
    private int limit ;

    /**
     * For example, new GetMessageListApi(2, 10) asks for the second page of ten messages.
     */
    public GetMessageListApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @lombok.Data
    public static final class Bean implements Serializable {

        /**
         * id 消息id
         */
        private long id;

        /**
         * message 消息内容
         */
        private String message;

        /**
         * readFlag 是否已读（0未读，1已读）
         */
        private int readFlag;

        /**
         * time 消息时间
         */
        private String time;

        /**
         * title 消息标题
         */
        private String title;

        /**
         * Lombok names the accessors of this boolean isExpand() and setExpand().
         */
        private boolean isExpand;
    }
}
