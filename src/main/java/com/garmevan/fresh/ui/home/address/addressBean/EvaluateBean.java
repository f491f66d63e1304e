/*
 * Gson model for an order's review page: the merchant block, the order's score block, order type
 * info and one entry per ordered commodity. Each commodity entry also carries picked image paths
 * and text, which are private and reached through getters and setters. toString builds the small
 * JSON object of id, rating and content for one entry.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EvaluateBean {
    /**
     * The key is spelled bussiness_info, and the field keeps that spelling.
     */
    @SerializedName("bussiness_info")
    public BussinessInfoBean bussinessInfo;
    @SerializedName("order_score")
    public OrderScoreBean orderScore;
    @SerializedName("order_info")
    public OrderInfoBean orderInfo;
    @SerializedName("order_commodity_list")
    public List<OrderCommodityListBean> orderCommodityList;

    public static class OrderCommodityListBean {
        /**
         * commodity_id : 1
         * list_img : http://img.baidu.com/tt/1(small).jpg
         * name : 皇家牛奶2
         * specs : well2
         * rating : 0
         * content :
         * default_rating : 5
         */

        @SerializedName("commodity_id")
        public int commodityId;
        @SerializedName("list_img")
        public String listImg;
        public String name;
        public String specs;
        /**
         * The sample starts rating at 0 while default_rating is 5. toString sends rating, not
         * default_rating.
         */
        public int rating;
        public String content;
        @SerializedName("default_rating")
        public int defaultRating;

        /**
         * No key in the sample fills this field or text; both are set through the setters below.
         */
        private ArrayList<String> mImagePaths;
        private String text;

        public ArrayList<String> getmImagePaths() {
            return mImagePaths;
        }

        public void setmImagePaths(ArrayList<String> mImagePaths) {
            this.mImagePaths = mImagePaths;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Builds JSON by hand; content is written as an escaped JSON string, and null content
         * is written as an empty string.
         */
        @Override
        public String toString() {
            // Example: commodityId 1, rating 5 and content a"b give {"commodity_id":1, "rating":5,
            // "content":"a\"b"}, because Gson quotes and escapes the string. A new Gson is built
            // on every call.
            return "{" +
                    "\"commodity_id\":" + commodityId +
                    ", \"rating\":" + rating +
                    ", \"content\":" + new Gson().toJson(content == null ? "" : content) +
                    "}";
        }
    }

    /**
     * Score block for the whole order: a rating text and an int default rating.
     */
    public static class OrderScoreBean {
        /**
         * rating_desc : 加油,做的比上次更好!
         * default_rating : 0
         */

        @SerializedName("rating_desc")
        public String ratingDesc;
        @SerializedName("default_rating")
        public int defaultRating;
    }

    public static class OrderInfoBean {
        /**
         * order_type_desc : 代购
         * order_type : 1
         */

        @SerializedName("order_type_desc")
        public String orderTypeDesc;
        @SerializedName("order_type")
        public int orderType;
    }

    /**
     * Merchant block for the review: delivery time text, head image, name, rating text and default
     * rating.
     */
    public static class BussinessInfoBean {
        /**
         * delivery_time : 2019-01-15 17:00
         * head_img : http://img.baidu.com/tt/1(small).jpg
         * rating_desc : 您的商品太新鲜了!
         * default_rating : 0
         */

        @SerializedName("delivery_time")
        public String deliveryTime;
        @SerializedName("head_img")
        public String headImg;
        public String name;
        @SerializedName("rating_desc")
        public String ratingDesc;
        @SerializedName("default_rating")
        public int defaultRating;
    }
}
