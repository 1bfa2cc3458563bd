package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

/**
 * Sends real-name certification with Alipay and WeChat identities; field names are the request
 * keys, so keep them unchanged.
 */
public final class InsetAuthApi  implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/el/user/realAuth";
    }

     /** 实名认证真实名字 certName String 非 是 无 无*/
     private String certName ;

    /**
     * 实名认证身份证 certNo String 非 是 无 无*/
    private String certNo ;
    /*
    * 支付宝识别号*/
    private String aliKey ;
    /*
    * 支付宝昵称*/
    private String aliNickName ;

    /*
     * 微信openId
     * */
    private String wxOpenId ;

    /*
   * 微信昵称
   * */
    private String wxNickName ;

    /**
     * All six values are stored as given; none is checked here for null or format.
     */
    public InsetAuthApi(String certName, String certNo, String aliKey, String aliNickName, String wxOpenId, String wxNickName) {
        this.certName = certName;
        this.certNo = certNo;
        this.aliKey = aliKey;
        this.aliNickName = aliNickName;
        this.wxOpenId = wxOpenId;
        this.wxNickName = wxNickName;
    }
}
