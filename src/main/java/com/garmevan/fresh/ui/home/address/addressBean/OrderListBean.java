/*
 * Holds one page of a paginated order list as Gson maps it from JSON, each field filled from the
 * key in its @SerializedName annotation. The top level carries page counters, order totals and the
 * show-more flag. orderList holds one OrderList per order with its status, delivery data, image
 * list and a nested Desc for the amount paid.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListBean {

    @SerializedName("total_order_page")
    public int totalOrderPage;
    @SerializedName("next_page_num")
    public int nextPageNum;
    @SerializedName("now_page_order_amount")
    public int nowPageOrderAmount;
    @SerializedName("now_page_num")
    public int nowPageNum;
    @SerializedName("is_show_more_button")
    public boolean isShowMoreButton;
    @SerializedName("total_order_amount")
    public int totalOrderAmount;
    /**
     * Kept as a string, unlike the numeric page and amount fields around it.
     */
    @SerializedName("order_show_limit")
    public String orderShowLimit;
    @SerializedName("order_list")
    public List<OrderList> orderList;

    /**
     * An inner, non-static class, so creating one in Java code needs an enclosing OrderListBean
     * instance; the same holds for Desc inside it.
     */
    public class OrderList {

        @SerializedName("create_time")
        public String createTime;
        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("address_mobile")
        public long addressMobile;
        @SerializedName("order_type_desc")
        public String orderTypeDesc;
        @SerializedName("order_type")
        public int orderType;
        @SerializedName("desc")
        public Desc desc;
        @SerializedName("wait_last_time")
        public int waitLastTime;
        @SerializedName("order_status")
        public String orderStatus;
        @SerializedName("order_status_desc")
        public String orderStatusDesc;
        @SerializedName("commodity_img_list")
        public String[] commodityImgList;
        @SerializedName("delivery_status")
        public int deliveryStatus;
        @SerializedName("delivery_company")
        public String deliveryCompany;
        @SerializedName("delivery_no")
        public String deliveryNo;

        public class Desc {

            @SerializedName("amount_desc")
            public String amountDesc;
            @SerializedName("pay_price")
            public int payPrice;
        }
    }
}
