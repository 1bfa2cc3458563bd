/*
 * Paged response wrapper: an HttpData whose payload holds the page number, page size, counts and
 * item lists, plus a check for whether the current page is the last.
 */
package com.selmevia.app.http.model;

import java.util.List;

import lombok.Data;

/**
 * des: 分页
 */
public class PageData<T> extends HttpData<PageData.ListBean<T>> {

    @Data
    public static class ListBean<T> {

        /**
         * limit : 10
         * page : 1
         * totalCount : 0
         * itemList : []
         * total : 20
         */

        private Integer limit;
        private Integer page;
        private Integer totalCount;
        private List<T> itemList;
        private Integer total;
        private List<T> list;

        public boolean isLastPage() {
            // The page count is ceil(totalCount / limit), e.g. 25 items at limit 10 gives 3, so
            // page 3 is last; limit, page and totalCount must be non-null, and a limit of 0 yields
            // Infinity or NaN, which never counts as last.
            return Math.ceil(totalCount / (float) limit) <= page;
        }
    }
}
