/*
 * Gson model with four int fields. Only total_price needs a mapping, because amount, plus and
 * minus match their JSON keys.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class AmountBean {

    /**
     * amount : 0
     * plus : 0
     * minus : 0
     * total_price : 2000
     */

    public int amount;
    public int plus;
    public int minus;
    @SerializedName("total_price")
    public int totalPrice;
}
