/*
 * Gson shape of the merchant sign-in response: a session token, an int success flag, the
 * merchant's profile block and a count of orders waiting for delivery.
 */
package com.garmevan.fresh.business.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 描述:商家登陆bean
 */
public class BussinessSignInBean {

    @SerializedName("cy_token")
    public String cyToken;
    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("bussiness_info")
    public BussinessInfoBean bussinessInfo;

    @SerializedName("wait_delivery_order")
    public int waitDeliveryOrder;

    /**
     * Nested profile block. It is null when bussiness_info is absent from the JSON.
     */
    public static class BussinessInfoBean {

        @SerializedName("auth_status")
        public int authStatus;
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("nick_name")
        public String nickName;
    }
}
