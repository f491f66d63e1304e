/*
 * Price breakdown for one commodity purchase, with every amount kept as the int that was sent.
 * add_delivery_price is mapped to a field named totalPrice, so that field's name does not match
 * its key.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class SaleMarkBean {

    /**
     * comm_id : 1451
     * amount : 1
     * origin_total_price : 0
     * add_delivery_price : 399
     * delivery_price : 0
     * favourable_price : 399
     * pay_price : 399
     * origin_price : 0
     */

    @SerializedName("comm_id")
    public String foodId;
    public int amount;
    @SerializedName("origin_total_price")
    public int originTotalPrice;
    @SerializedName("add_delivery_price")
    public int totalPrice;
    @SerializedName("delivery_price")
    public int deliveryPrice;
    @SerializedName("favourable_price")
    public int favourablePrice;
    @SerializedName("pay_price")
    public int payPrice;
    @SerializedName("origin_price")
    public int originPrice;
}
