/*
 * Gson model reading head_img_list into a String array, which stays null when the key is absent.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class HeadImgListBean {
    @SerializedName("head_img_list")
    public String[] headImgList;
}
