/*
 * Gson shape of the merchant order front-page response: a success flag plus a front_info block of
 * avatar URLs, question URLs and a sign string.
 */
package com.garmevan.fresh.business.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述:商家订单前置信息
 */
public class FrontPageBean {

    public int is_success;
    @SerializedName("front_info")
    public FrontInfoBean frontInfo;

    public static class FrontInfoBean {

        @SerializedName("head_imgs")
        public List<String> headImgs;
        @SerializedName("question_url_list")
        public List<String> questionUrlList;
        public String sign;
    }
}
