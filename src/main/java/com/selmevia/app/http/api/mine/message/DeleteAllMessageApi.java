/*
 * Request for /api/el/msg/delAll that also carries page and limit, with a nested Bean whose
 * message record has the same shape as the one in GetMessageListApi.
 */
package com.selmevia.app.http.api.mine.message;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class DeleteAllMessageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/el/msg/delAll";
    }

    /**
     * Both values come from the caller; as primitive ints they can't be left unset.
     */
    public DeleteAllMessageApi(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    /**
     * page 分页页码（不填默认为1）
     * */
    private int page ;
    /**
     * limit 分页条数（不填默认为10）
     * */
    private int limit ;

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
         * This field has no comment; Lombok names its accessors isExpand() and setExpand().
         */
        private boolean isExpand;
    }
}
