/*
 * Gson shape of the shopping cart response. It groups items into on_sale, boom_sale, not_sale and
 * activity_sale lists and carries checked totals and an old-user discount text. Several booleans
 * have no @SerializedName, so Gson fills them only from keys that match their own field names.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyAllFoodBean{

    @SerializedName("cart_list")
    public CarList carList;
    public boolean isCheck;  //item增减隆起

    public boolean isCheckAll; //多个item控制
    public boolean isAdd;//增加
    public boolean isClear;
    public boolean isDestory;
    @SerializedName("total_checked")
    public int checkAll;

    @SerializedName("commodity_id")
    public String commodityId;

    @SerializedName("this_item_num")
    public int itemNum;

    /**
     * Int flag mirrored from item_is_checked, with no conversion to boolean.
     */
    @SerializedName("item_is_checked")
    public int itemCheck;

    @SerializedName("checked_num")
    public int checkNum;

    /**
     * Filled from a JSON array of integers, and null when delete_list is absent.
     */
    @SerializedName("delete_list")
    public int [] deleteList;

    @SerializedName("total_num")
    public int totalNum;
    /**
     * Divides the raw checked_price by 100, so 2590 gives 25.9. This is plain float division,
     * unlike FoodBean.getDiscountPrice, which goes through BigDecimal.
     */
    public float getTotalMoney(){
        return totalMoney / 100;
    }
    @SerializedName("checked_price")
    public float totalMoney;

    @SerializedName("old_user_discount_price_desc")
    public OldUserDiscountPriceDescBean oldUserDiscountPriceDesc;

    public class OldUserDiscountPriceDescBean {

        /**
         * desc_title : 100
         * desc_suffix : 1
         * desc_price : 1
         */

        @SerializedName("desc_title")
        public String descTitle;
        @SerializedName("desc_suffix")
        public String descSuffix;
        @SerializedName("desc_price")
        public String descPrice;
    }

    public class CarList{
        @SerializedName("on_sale")
        public List<BuyFoodBean> listBuyFood;

        @SerializedName("boom_sale")
        public List<BuyFoodBean> listBoomFood;

        @SerializedName("not_sale")
        public List<BuyFoodBean> listOverFood;

        @SerializedName("activity_sale")
        public List<BuyFoodBean> listActivityFood;

    }

}
