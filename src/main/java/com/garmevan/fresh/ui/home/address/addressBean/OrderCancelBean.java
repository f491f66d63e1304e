/*
 * Gson model for cancelling an order: the order number and a list of refund reasons.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCancelBean {

    /**
     * is_success : 1
     */

    private int is_success;
    /**
     * order_no : 11
     * refund_reason : [{"key":1,"value":"可能需要一小时以上"},{"key":2,"value":"不想买了/买错了 商品信息有误"},{"key":3,"value":"商品有质量问题"},{"key":4,"value":"其他原因"}]
     */

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("refund_reason")
    public List<RefundReasonBean> refundReason;

    /**
     * One reason: an int key, 1 to 4 in the sample, paired with its text.
     */
    public static class RefundReasonBean {
        /**
         * key : 1
         * value : 可能需要一小时以上
         */

        public int key;
        public String value;
    }
}
