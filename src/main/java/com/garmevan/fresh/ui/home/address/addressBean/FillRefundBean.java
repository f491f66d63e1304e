/*
 * Gson model for the refund form. question_list and refund_list arrive as JSON objects keyed "1"
 * to "5", and comm_info describes the commodity. Each fixed digit key has its own field, so any
 * key beyond "5" is ignored and a missing key leaves its field null.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class FillRefundBean extends IsSuccessBean {

    /**
     * question_list : {"1":"发货太慢了","2":"配送太慢了","3":"少货/漏货","4":"商品质量问题","5":"商品与描述不符"}
     * refund_list : {"1":"申请退款","2":"退货退款"}
     * comm_info : {"discount_price":0,"total_price":0,"title":"商品标题","specs":"规格","list_img":"http://img.baidu.com/tt/1(small).jpg","remain_price":0,"price":1,"amount":1}
     */

    @SerializedName("question_list")
    public QuestionListBean questionListBean;
    @SerializedName("refund_list")
    public RefundListBean refundListBean;
    @SerializedName("comm_info")
    public CommInfo comm_info;

    /**
     * The sample refund_list has only keys "1" and "2", so xz3 to xz5 stay null for it.
     */
    public static class RefundListBean {
        @SerializedName("1")
        public String xz1;
        @SerializedName("2")
        public String xz2;
        @SerializedName("3")
        public String xz3;
        @SerializedName("4")
        public String xz4;
        @SerializedName("5")
        public String xz5;
    }

    /**
     * One String slot per problem key, from "1" to "5".
     */
    public static class QuestionListBean {
        /**
         * 1 : 发货太慢了
         * 2 : 配送太慢了
         * 3 : 少货/漏货
         * 4 : 商品质量问题
         * 5 : 商品与描述不符
         */

        @SerializedName("1")
        public String bl1;
        @SerializedName("2")
        public String bl2;
        @SerializedName("3")
        public String bl3;
        @SerializedName("4")
        public String bl4;
        @SerializedName("5")
        public String bl5;
    }

    /**
     * Commodity being refunded: title, specs, image, and price fields held as ints.
     */
    public class CommInfo {
        /**
         * discount_price : 0
         * total_price : 0
         * title : 商品标题
         * specs : 规格
         * list_img : http://img.baidu.com/tt/1(small).jpg
         * remain_price : 0
         * price : 1
         * amount : 1
         */

        @SerializedName("discount_price")
        public int discountPrice;
        @SerializedName("total_price")
        public int totalPrice;
        public String title;
        public String specs;
        @SerializedName("list_img")
        public String listImg;
        @SerializedName("remain_price")
        public int remainPrice;
        public int price;
        public int amount;
    }
}
