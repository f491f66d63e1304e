/*
 * Cart line item that extends FoodBean with cart, sale, category, unit and spec fields, plus two
 * price-description blocks of ready-formatted strings. Fields without @SerializedName bind to JSON
 * keys equal to their names, such as cart_id and on_sale.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class BuyFoodBean extends FoodBean{

    /**
     * commodity_id : 61
     * type : 0
     */

    public String cart_id;
    public String on_sale;
    public String month_sale;
    /**
     * Camel-case name with no annotation, so Gson binds it only to a key spelled activiySale.
     */
    public int activiySale;
    public int category_id;

    public int type;
    public String unit;//单位

    public String specs;//规格

    public int checked;

    public int check;


    @SerializedName("user_special_cheap_desc")
    public String userSpecialCheapDesc;

    @SerializedName("invalid_desc")
    public String invalidDesc;



    @SerializedName("org_price_desc")
    public DiscountPriceDescBean orgPriceDesc;
    @SerializedName("discount_price_desc")
    public DiscountPriceDescBean discountPriceDesc;

    /**
     * Static nested, so it can be built without a BuyFoodBean. Both org_price_desc and
     * discount_price_desc share this shape.
     */
    public static class DiscountPriceDescBean {
        /**
         * amount_desc : ¥10.00/桶
         * price_desc : ¥80/桶
         */

        @SerializedName("amount_desc")
        public String amountDesc;
        @SerializedName("price_desc")
        public String priceDesc;

        public String getAmountDesc() {
            return amountDesc;
        }

        public void setAmountDesc(String amountDesc) {
            this.amountDesc = amountDesc;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }
    }

}
