/*
 * Shared commodity model that many responses deserialize into. Its alternate JSON keys let one
 * class read name or title, img_url or img or list_img, and so on. Prices are stored raw and
 * scaled by 100 only in the getters, so a price setter and its getter do not round-trip the same
 * number. getDiscountPrice goes through the float's decimal string and BigDecimal, while
 * getPriceFood uses plain float division.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class FoodBean {


    /**
     * Initialized in the field, so an object whose JSON lacks id keeps this initial value instead
     * of null.
     */
    @SerializedName("id")
    private String foodId = "";

    /**
     * Gson accepts desc, description or long_title here. If several appear in one object, the last
     * one read wins.
     */
    @SerializedName(value = "desc", alternate = {"description", "long_title"})
    private String desc;

    @SerializedName(value = "img_url", alternate = {"img", "list_img"})
    private String picUrl;//单张地址

    @SerializedName(value = "name", alternate = {"title"})
    private String name;

    /**
     * Raw price. getPriceFood divides it by 100.
     */
    @SerializedName(value = "org_price", alternate = {"origin_price", "price"})
    private float priceFood;


    @SerializedName(value = "discount_price", alternate = {"sale_price"})
    private float discountPrice;

    @SerializedName("commodity_desc")
    public String commodityDesc;

    public String getCommodityDesc() {
        return commodityDesc;
    }

    public void setCommodityDesc(String commodityDesc) {
        this.commodityDesc = commodityDesc;
    }

    /**
     * Cart quantity from add_cart_num, cart_num or select_cnt, used as is with no scaling.
     */
    @SerializedName(value = "add_cart_num", alternate = {"cart_num","select_cnt"})
    private int num;


    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("activity_commodity_desc")
    public String activityCommodityDesc;

    @SerializedName("commodity_type")
    private int footType; //0:普通商品，1秒杀商品 2爆款  3售磬  4免费套装商品 5活动套装商品 6礼籄商品

    public int getFootType() {
        return footType;
    }

    public void setFootType(int footType) {
        this.footType = footType;
    }

    private String [] picArrey;

    public String[] getPicArrey() {
        return picArrey;
    }

    public void setPicArrey(String[] picArrey) {
        this.picArrey = picArrey;
    }


    @SerializedName("search_commodity_type")
    public int  searchCommodityType;

    public int getSearchCommodityType() {
        return searchCommodityType;
    }

    public void setSearchCommodityType(int searchCommodityType) {
        this.searchCommodityType = searchCommodityType;
    }


    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public float getPriceFood() {
        // Plain float division: 1990 gives 19.9, but a result without an exact binary form may
        // show float rounding.
        return priceFood / 100;
    }

    public void setPriceFood(float priceFood) {
        // Stores the raw value, so pass the unscaled amount, because the getter divides by 100.
        this.priceFood = priceFood;
    }

    public float getDiscountPrice() {
        // Float.toString first yields decimal text such as 1990.0, which BigDecimal divides
        // exactly by 100 to 19.9 before floatValue. The divide cannot throw, because dividing a
        // finite decimal by 100 always terminates.
        return new BigDecimal(Float.toString(discountPrice)).divide(new BigDecimal(100)).floatValue();
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
