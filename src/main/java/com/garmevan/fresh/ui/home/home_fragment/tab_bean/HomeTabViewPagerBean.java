/*
 * Gson data holder for the home tab pager response: the type list gives the tab entries,
 * default_show_commodity gives a list of commodities, and page_info carries paging numbers. Each
 * field is bound to its JSON key through SerializedName, so the Java field names can change freely
 * but the annotation strings must match the keys in the response.
 */
package com.garmevan.fresh.ui.home.home_fragment.tab_bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTabViewPagerBean {


    /**
     * type : {"title":"憨批麻薯","type_id":1,"is_default":1,"type_mold":"normal"}
     * type : {"title":"周边游","type_id":5,"is_default":0,"type_mold":"limit_time_sale"}
     */

    @SerializedName("type")
    public List<TypeBean> type;
    /**
     * default_show_commodity : {"id":32590,"name":"【安心减】榴莲面包新鲜","img":"https://cdn.example/image.jpg","desc":"2个","commodity_discount_price_desc":"","activity_commodity_img":"","activity_commodity_desc":"","commodity_type":1,"commodity_count_limit_desc":"","sale_price":1500,"origin_price":0}
     * people_info: "1300人购买"
     */

    @SerializedName("default_show_commodity")
    public List<DefaultShowCommodityBean> defaultShowCommodity;
    /**
     * total_page : 1
     * now_page_num : 1
     * is_last_page : 1
     * next_page_num : 2
     */

    @SerializedName("page_info")
    public PageInfoBean pageInfo;

    /**
     * One tab entry; is_default is an int flag rather than a boolean (1 in the first sample, 0 in
     * the second), and type_mold is a plain string such as "normal" or "limit_time_sale" in the
     * samples.
     */
    public static class TypeBean {
        /**
         * 标题
         */
        @SerializedName("title")
        public String title;
        /**
         * 获取数据传递的属性
         */
        @SerializedName("type_id")
        public int typeId;
        /**
         * 默认选中的
         */
        @SerializedName("is_default")
        public int isDefault;
        /**
         * 类型
         */
        @SerializedName("type_mold")
        public String typeMold;
    }

    /**
     * One commodity; prices are whole ints with no unit stated here, e.g. sale_price 1500 and
     * origin_price 0 in the sample. select_cnt does not appear in the sample, so it stays 0 when
     * the key is absent.
     */
    public static class DefaultShowCommodityBean {
        /*
         * 原价
         * */
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("id")
        public int id;
        /*
         * 规格
         * */
        @SerializedName("desc")
        public String desc;
        /*
         * 名字
         * */
        @SerializedName("name")
        public String name;
        /**
         * Activity and discount texts may arrive as empty strings, as in the sample, rather than
         * being left out.
         */
        @SerializedName("activity_commodity_desc")
        public String activityCommodityDesc;
        /*
         * 数量
         * */
        @SerializedName("select_cnt")
        public int selectCnt;
        /*
         * 图片
         * */
        @SerializedName("img")
        public String img;
        @SerializedName("commodity_discount_price_desc")
        public String commodityDiscountPriceDesc;
        @SerializedName("activity_commodity_img")
        public String activityCommodityImg;
        /*
         * 类型
         * */
        @SerializedName("commodity_type")
        public int commodityType;
        @SerializedName("commodity_count_limit_desc")
        public String commodityCountLimitDesc;
        /*
         * 现价
         * */
        @SerializedName("sale_price")
        public int salePrice;
        /*
         * 购买人数
         * */
        @SerializedName("people_info")
        public String peopleInfo;

    }

    /**
     * Paging values are ints too: in the sample is_last_page is 1 while next_page_num still reads
     * 2, so next_page_num alone does not tell whether more pages exist.
     */
    public static class PageInfoBean {
        @SerializedName("total_page")
        public int totalPage;
        @SerializedName("now_page_num")
        public int nowPageNum;
        @SerializedName("is_last_page")
        public int isLastPage;
        @SerializedName("next_page_num")
        public int nextPageNum;
    }
}
