/*
 * Gson shape of the home page response. It holds banners, a sign-in prompt, rotating search words,
 * notice text, category tiles, an on-sale goods block and a flash-sale block. Four is_show_* flags
 * from the server accompany the notice, carousel, on-sale and flash-sale sections. Every nested
 * type is a non-static inner class, so it carries a hidden reference to its enclosing instance.
 * SearchInfoBean is also reused by CatagroyBean.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so the home data can be passed in an Intent; the nested types declared here
 * also implement it.
 */
public class FirstPageBean implements Serializable{

    public String address;

    @SerializedName("banner_list")
    public List<BannerList> banner;

    @SerializedName("sign")
    public Sign sign;

    @SerializedName("search_info")
    public SearchInfoBean searchInfo;

    @SerializedName("notice_info")
    public String noticeInfo;

    @SerializedName(value = "in_template")
    public int inTemplate;

    /**
     * Gson reads a JSON true or false here. A number such as 0 or 1 does not bind to a boolean
     * field.
     */
    @SerializedName(value = "is_show_notice")
    public boolean isShowNotice; // 都展示

    @SerializedName(value = "is_show_carousel")
    public boolean isShowCarousel; // 都展示

    @SerializedName(value = "is_show_on_sale")
    public boolean isShowOnSale; // 在售状态

    @SerializedName(value = "is_show_flash_sale")
    public boolean isShowFlashSale; // 限时抢购

    /**
     * Reuses CatagroyTopBean, whose alternate keys accept either type_name/icon or name/img_url
     * for each tile.
     */
    @SerializedName(value = "category_list")
    public List<CatagroyTopBean> categroyList;

    @SerializedName(value = "on_sale_list")
    public SaleList saleList;

    @SerializedName(value = "flash_sale_list")
    public FlashSaleList flashSaleList;



    /**
     * Banner width and height arrive as ints beside the image URL. commodity_info is a plain
     * string, not a nested object.
     */
    public class BannerList implements Serializable{

        @SerializedName("img_url")
        public String imageUrl;
        @SerializedName("img_width")
        public int imgWith;

        @SerializedName("img_height")
        public int imgHeight;

        public int type;
        @SerializedName("commodity_info")
        public String commodityInfo;

        @SerializedName("jump_url")
        public String jumpUrl;

    }

    public class SaleList implements Serializable{
        @SerializedName("scroll_type")
        public String scrollType;

        /**
         * Items go through FoodBean's alternate keys, so goods may carry title, list_img or
         * origin_price in place of name, img_url or org_price.
         */
        @SerializedName("goods_info")
        public List<FoodBean> foodList;

        /**
         * Array filled from the JSON desc array, and null when desc is absent.
         */
        @SerializedName("desc")
        public String[] descList;


    }

    public class FlashSaleList implements Serializable{
        /**
         * Uses the same desc key as SaleList, but is bound as a List here.
         */
        public List<String> desc;

        @SerializedName("remain_time")
        public int remainTime;

        @SerializedName("commodity_list")
        public List<CommodityListBean> commodityList;

        /**
         * Flash-sale item with its own int price fields. These are used as sent and do not pass
         * through FoodBean's divide-by-100 getters.
         */
        public class CommodityListBean implements Serializable{
            @SerializedName("commodity_type")
            public int commodityType;

            @SerializedName("comm_id")
            public int commId;

            public String title;

            @SerializedName("list_img")
            public String listImg;

            @SerializedName("activity_stock")
            public int activityStock;

            @SerializedName("sell_out")
            public int sellOut;

            @SerializedName("discount_price")
            public int discountPrice;

            @SerializedName("flash_sale_price")
            public int flashSalePrice;

            @SerializedName("origin_price")
            public int originPrice;

            @SerializedName("status_desc")
            public String statusDesc;

            @SerializedName("discount_desc")
            public String discountDesc;

            @SerializedName("button_desc")
            public String buttonDesc;

            @SerializedName("people_info")
            public PeopleInfo peopleInfo;

            @SerializedName("bar_info")
            public BarInfo barInfo;

        }

        /**
         * Start and end values arrive as strings and must be parsed before any numeric use.
         */
        public class PeopleInfo implements Serializable {

            @SerializedName("people_start")
            public String peopleStart;

            @SerializedName("people_end")
            public String peopleEnd;

        }

        /**
         * All three bar values are strings and must be parsed before any numeric use.
         */
        public class BarInfo implements Serializable {

            @SerializedName("bar_start")
            public String barStart;

            @SerializedName("bar_increment")
            public String barIncrement;

            @SerializedName("bar_end")
            public String barEnd;

        }
    }

    /**
     * total_desc : 新用户签到美食免费拿
     * color_desc : 签到
     */

    public class Sign implements Serializable{
        @SerializedName("total_desc")
        public String totalDesc;

        @SerializedName("color_desc")
        public String colorDesc;


    }

    /**
     * update_rate : 5000
     * search_commodity_words : [{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"},{"word":"粉条"}]
     */

    public class SearchInfoBean implements Serializable {
        /**
         * Int taken from update_rate, 5000 in the sample above. This class attaches no unit to it.
         */
        @SerializedName("update_rate")
        public int updateRate;
        @SerializedName("search_commodity_words")
        public List<SearchCommodityWordsBean> searchCommodityWords;

        /**
         * Each word sits in its own object, so the JSON is an array of word objects rather than
         * plain strings.
         */
        public class SearchCommodityWordsBean implements Serializable {
            /**
             * word : 粉条
             */

            public String word;
        }
    }
}
