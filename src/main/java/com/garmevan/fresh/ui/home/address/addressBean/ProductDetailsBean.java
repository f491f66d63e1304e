/*
 * Describes one product's detail response, adding a total count, a CommodityInfoBean and an
 * ExtrBean to IsSuccessBean. Gson fills each field from its @SerializedName key, or from the
 * field's own name where there is no annotation, as with extr, id, price, name and unit.
 * CommodityInfoBean gathers the product's images, prices, delivery entry, activity data and
 * name/value detail rows. ExtrBean holds a price note and a list of mission entries.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsBean extends IsSuccessBean {

    @SerializedName("total_num")
    public int totalNum;
    @SerializedName("commodity_info")
    public CommodityInfoBean commodityInfo;
    public ExtrBean extr;

    public static class CommodityInfoBean {

        public String description;
        @SerializedName("unsupport_buy_tips")
        public String unsupportBuyTips;
        @SerializedName("carousel_imgs")
        public String[] carouselImgs;
        public int id;
        /**
         * price and discountPrice are ints, so a fractional JSON value such as 1.5 makes Gson fail
         * to parse the response.
         */
        public int price;
        @SerializedName("discount_price")
        public int discountPrice;
        public String name;
        public int type;
        /**
         * A single object despite the plural key, so only one image with its height and width is
         * read here.
         */
        @SerializedName("description_imgs")
        public DescriptionImgs descriptionImgs;
        public String unit;
        public DeliveryBean delivery;
        @SerializedName("month_sale")
        public int monthSale;
        @SerializedName("commodity_type")
        public int commodityType;
        @SerializedName("commodity_activity_info")
        public CommodityActivityInfoBean commodityActivityInfo;
        public List<DetailsBean> details;

        public static class DescriptionImgs {

            @SerializedName("img_url")
            public String imgUrl;
            @SerializedName("img_height")
            public int imgHeight;
            @SerializedName("img_width")
            public int imgWidth;
        }

        public static class DeliveryBean {
            public String name;
            public String value;
        }

        public static class CommodityActivityInfoBean {

            public String label;
            @SerializedName("time_remain")
            public int timeRemain;
            @SerializedName("activity_type")
            public int activityType;
            public List<String> desc;
        }

        public static class DetailsBean {

            public String name;
            public String value;
        }
    }

    public static class ExtrBean {

        @SerializedName("price_desc")
        public PriceDescBean priceDesc;
        public List<MissionBean> mission;

        public static class PriceDescBean {

            public String name;
            public String value;
        }

        public static class MissionBean {

            public String name;
            public String value;
            public String img;
        }
    }
}
