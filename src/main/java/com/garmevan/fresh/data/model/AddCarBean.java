/*
 * Gson shape of an add-to-cart response: a success flag plus a summary with the checked count and
 * price, the affected commodity id and its quantity, and the cart total.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class AddCarBean {

    @SerializedName("checked_cart_info")
    public NumCar numCar;

    @SerializedName("is_success")
    public int isSuccess;

    public class NumCar{
        @SerializedName("checked_num")
        public int checkNum;

        /**
         * Read as a float exactly as sent. No unit conversion happens in this bean.
         */
        @SerializedName("checked_price")
        public float checkPrice;

        @SerializedName("commodity_id")
        public int foodId;

        @SerializedName("this_item_num")
        public int foodNum;

        @SerializedName("total_num")
        public int totalNum;


    }

}
