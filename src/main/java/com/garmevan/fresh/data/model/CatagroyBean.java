/*
 * Gson shape of the category page: search hints reused from FirstPageBean, the left category list,
 * the top type list and one page of commodities.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CatagroyBean {

    @SerializedName("search_info")
    public FirstPageBean.SearchInfoBean searchInfo;
    @SerializedName("commodity_info")
    public CommodityInfo commodityInfo;
    @SerializedName("category_info")
    public List<CatagoryLeftBean> leftBeanList;
    @SerializedName("type_info")
    public List<CatagroyTopBean> topBeanList;

    /**
     * Pairs page_info with one page of FoodBean items, so the paging state and the items arrive
     * together.
     */
    public class CommodityInfo{

        @SerializedName("page_info")
        public PageInfo pageInfo;
        @SerializedName("commodity_list")
        public List<FoodBean> foodBeanList;

    }


}
