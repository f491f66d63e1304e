/*
 * Gson model of the flash-sale response: sharing info, remaining time, live buyer info, totals,
 * and the list of items the adapter binds. @SerializedName maps the JSON snake_case names, and
 * fields without it use their own name.
 */
package com.garmevan.fresh.ui.home.FlashSale;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlashSaleBean {

    public String desc;
    @SerializedName("share_info")
    public ShareInfoBean shareInfo;
    @SerializedName("time_remain")
    public int timeRemain;
    @SerializedName("real_time_info")
    public RealTimeInfoBean realTimeInfo;
    @SerializedName("total_num")
    public int totalNum;
    @SerializedName("checked_num")
    public int checkedNum;
    @SerializedName("checked_price")
    public int checkedPrice;
    @SerializedName("comm_list")
    public List<CommListBean> commList;

    public static class ShareInfoBean {

        public String title;
        public String content;
        @SerializedName("img_url")
        public String imgUrl;
        @SerializedName("jump_url")
        public String jumpUrl;
    }

    public static class RealTimeInfoBean {

        public String desc;
        @SerializedName("head_img_list")
        public List<String> headImgList;
    }

    public static class CommListBean {

        /**
         * The adapter treats 1 and 3 specially for analytics, and 1 for switching to the counter
         * after adding.
         */
        @SerializedName("commodity_type")
        public int commodityType;
        @SerializedName("comm_id")
        public int commId;
        public String title;
        @SerializedName("list_img")
        public String listImg;
        @SerializedName("button_desc")
        public String buttonDesc;
        @SerializedName("limit_desc")
        public String limitDesc;
        /**
         * Prices are integers in hundredths; the adapter divides discountPrice by 100.0 for
         * display.
         */
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("discount_price")
        public int discountPrice;
        @SerializedName("process_desc")
        public ProcessDescBean processDesc;
        /**
         * A positive value makes the adapter show the quantity counter instead of the add button.
         */
        @SerializedName("add_cart_num")
        public int addCartNum;
        @SerializedName("sell_out")
        public int sellOut;

        /**
         * The adapter compares process against 0, 12 and 100 to choose the bar state, and shows
         * userCnt only when it is non-empty.
         */
        public static class ProcessDescBean {

            public int process;
            @SerializedName("process_desc")
            public String processDesc;
            @SerializedName("user_cnt")
            public String userCnt;
        }
    }
}
