/*
 * Base Gson result with is_success, desc and address_id. AddCommodityBean and FillRefundBean
 * extend it to inherit these fields.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

/**
 * 结果集
 */
public class IsSuccessBean {
    @SerializedName("is_success")
    public int isSuccess;
    public String desc;
    @SerializedName("address_id")
    public int addressId;//收货地址id
}
