/*
 * Queries the task linked to the given secret, and declares Bean, the record a task reply is read
 * into.
 */
package com.selmevia.app.http.api.home.task;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

import lombok.Data;

/**
 * describe:根据账号信息查询任务
 */
public final class GetTaskInfoApi implements IRequestApi {

    public GetTaskInfoApi(String secret) {
        this.secret = secret;
    }

    @Override
    public String getApi() {
        return "/api/el/exchange/iTpTask";
    }

    private String secret;

    @Data
    public final static class Bean implements Serializable {

        private long taskId;//任务ID
        private String taskName;// 任务名称
        private String info;// 任务描述
        private int total;//任务总次数
        private int yet;// 完成次数
        private boolean status;
    }

}
