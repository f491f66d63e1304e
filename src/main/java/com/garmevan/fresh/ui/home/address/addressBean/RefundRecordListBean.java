/*
 * Holds one refund record: status, description, refund number and a RefundCommodityBean with the
 * commodity's spec, image, name and refunded amount.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class RefundRecordListBean {

    @SerializedName("refund_status")
    public String refundStatus;
    @SerializedName("refund_desc")
    public String refundDesc;
    @SerializedName("refund_commodity")
    public RefundCommodityBean refundCommodity;
    @SerializedName("refund_no")
    public String refundNo;

    public static class RefundCommodityBean {

        public String spec;
        @SerializedName("list_img")
        public String listImg;
        /**
         * An int, so a fractional value would not parse.
         */
        @SerializedName("refund_amount")
        public int refundAmount;
        public String name;
    }
}
