/*
 * Lists orders for refund under a description string, each with its order number, creation time
 * and commodities, and each commodity with image, name, spec, price, remaining amount and id.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundCommodityListBean {

    @SerializedName("refund_order_list_desc")
    public String refundOrderListDesc;
    /**
     * The field name mixes styles, but Gson reads it from the "refund_order_list" key.
     */
    @SerializedName("refund_order_list")
    public List<RefundOrderListBean> refund_orderList;

    public static class RefundOrderListBean {

        @SerializedName("order_no")
        public String orderNo;
        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;
        @SerializedName("create_time")
        public String createTime;

        public static class CommodityListBean {

            @SerializedName("list_img")
            public String listImg;
            public String name;
            @SerializedName("remain_amount")
            public int remainAmount;
            public String spec;
            public int price;
            @SerializedName("comm_id")
            public int commId;
        }
    }
}
