/*
 * Fetches all banners for one appType and locationType; the reply Bean holds a locationType and a
 * list of items, each with a banner image URL, href URL, name and hrefType.
 */
package com.selmevia.app.http.api.mine;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

public final class GetContactUsApi implements IRequestApi {

    private int appType = 1;
    /**
     * locationType goes out as a String here but comes back as an int in Bean and ItemListBean.
     */
    private String locationType = "13";

    public GetContactUsApi(int appType, String locationType) {
        this.appType = appType;
        this.locationType = locationType;
    }

    @Override
    public String getApi() {
        return "/api/manager/app/getBannerAll";
    }

    /**
     * Bean对象
     */
    @Data
    public final static class Bean implements Serializable {
        private int locationType;
        private List<ItemListBean> itemList;

        /**
         * Each item carries its own locationType alongside the one on Bean.
         */
        @Data
        public static class ItemListBean {
            private String bannerHrefUrl;
            private String bannerUrl;
            private String bannerName;
            private int locationType;
            private int hrefType;
        }
    }
}
