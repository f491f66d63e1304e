package com.garmevan.fresh.ui.search.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hot search words of the search screen, in the server's order.
 */
public class HotSearchBean {

    /**
     * query_list : [{"word":"西红柿"}]
     */
    @SerializedName("query_list")
    public List<QueryListBean> queryList;

    public static class QueryListBean {
        /**
         * word : 西红柿
         */
        public String word;
    }
}
