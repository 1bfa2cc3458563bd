/*
 * Forwards a game reward record to the task endpoint: the order, the advert, both income amounts,
 * the user and device ids, a sign and extra data. The library sends the field names exactly as
 * written in snake_case, so renaming a field changes the parameter the server receives. No cache
 * is used.
 */
package com.selmevia.app.http.api.task;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 游戏积分提交
 */
public final class InsetTaskGameApi implements IRequestApi {
    //订单号
    private String order_id;
    //	渠道广告ID
    private int advert_id;
    //渠道广告名称
    private String advert_name;
    //回调时间
    private int created;
    //	实际获得的收益
    private float media_income;
    //会员实际获得的收益
    private float member_income;
    //媒体ID
    private String media_id;
    //用户ID
    private String user_id;
    //设备ID
    private String device_id;
    //渠道广告英文名称
    private String content;
    //签名
    private String sign;
    //其他参数
    private String extra;



    /**
     * Copies each of the twelve arguments unchanged into the field of the same name. The incomes
     * are floats, so fractional amounts may lose precision.
     */
    public InsetTaskGameApi(String order_id, int advert_id, String advert_name, int created, float media_income, float member_income, String media_id, String user_id, String device_id, String content, String sign, String extra) {
        this.order_id = order_id;
        this.advert_id = advert_id;
        this.advert_name = advert_name;
        this.created = created;
        this.media_income = media_income;
        this.member_income = member_income;
        this.media_id = media_id;
        this.user_id = user_id;
        this.device_id = device_id;
        this.content = content;
        this.sign = sign;
        this.extra = extra;
    }

    @Override
    public String getApi() {
        return "/api/el/task/gameTask";
    }
}
