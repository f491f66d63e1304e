/*
 * Gson shape of the message center response: one current order package, a titled list of past
 * orders, and the commodity lines of each order. The package and the history entries share most
 * fields, and the package adds button and guide text. Both use CommodityListBean for their items,
 * and only CommodityListBean implements Serializable.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:消息中心类
 */
public class MessageBean {



    @SerializedName("order_package")
    public OrderPackageBean orderPackage;

    @SerializedName("order_history")
    public List<OrderHistoryBean> orderHistory;

    @SerializedName("history_title")
    public String historyTitle;

    /**
     * Prices and times here are display strings, unlike the int prices on the commodity lines.
     */
    public static class OrderPackageBean {


        @SerializedName("order_status_desc")
        public String orderStatusDesc;
        @SerializedName("commodity_price")
        public String commodityPrice;
        @SerializedName("button_desc")
        public String buttonDesc;
        @SerializedName("head_img")
        public String headImg;
        public String time;
        public String title;
        @SerializedName("order_desc")
        public String orderDesc;
        @SerializedName("commodity_desc")
        public String commodityDesc;
        @SerializedName("guide_desc")
        public String guideDesc;
        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;

    }

    public static class OrderHistoryBean {


        @SerializedName("order_status_desc")
        public String orderStatusDesc;
        @SerializedName("commodity_price")
        public String commodityPrice;
        @SerializedName("head_img")
        public String headImg;
        public String time;
        public String title;
        @SerializedName("order_desc")
        public String orderDesc;
        @SerializedName("commodity_desc")
        public String commodityDesc;

        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;


    }

    /**
     * Static nested and Serializable, so one item serializes without pulling in a MessageBean,
     * since it holds no outer reference.
     */
    public static class CommodityListBean implements Serializable {


        public String img;
        public String name;
        public String specs;
        /**
         * Quantity. total_price is sent separately and is not computed from amount and unit_price
         * here.
         */
        public int amount;
        @SerializedName("unit_price")
        public int unitPrice;
        @SerializedName("total_price")
        public int totalPrice;
        @SerializedName("original_price")
        public int originalPrice;


    }
}
