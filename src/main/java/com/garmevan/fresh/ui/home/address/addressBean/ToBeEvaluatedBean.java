package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One product's review: rating, text and product id. toString gives the JSON element that goes
 * into the order_commodity_list array, e.g. {"commodity_id":1,"rating":5,"content":"新鲜"}.
 */
public class ToBeEvaluatedBean {

    @SerializedName("commodity_id")
    private int commodityId;
    private int rating;
    private String content;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommodity_id(int commodityId) {
        this.commodityId = commodityId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
