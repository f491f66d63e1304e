/*
 * Adds the user-center data to IsSuccessBean: profile UserInfo, group-chat join info, per-status
 * order counts, an in_template number and cy_token. Gson fills each field from its annotated key.
 * UserInfo and TypeOrderNum are non-static inner classes, while JoinGroupChatBean is static and
 * has two static nested classes.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class UserCenterBean extends IsSuccessBean {

    @SerializedName("user_info")
    public UserInfo userInfo;
    @SerializedName("join_group_chat")
    public JoinGroupChatBean joinGroupChat;
    @SerializedName("type_order_num")
    public TypeOrderNum typeOrderNum;
    /**
     * Starts at 0, which is also the int default, so an absent key leaves it 0.
     */
    @SerializedName("in_template")
    public int inTemplate = 0;
    @SerializedName("cy_token")
    public String cyToken;

    /**
     * Field names differ from the keys they read, so go by each annotation: goodsReceived comes
     * from "commodity_ready", toBePaid from "wait_pay", inOrder from "paid", toBeEvaluated from
     * "customer_received" and refundAfterSale from "apply_refund".
     */
    public class TypeOrderNum {
        @SerializedName("commodity_ready")
        public int goodsReceived;
        @SerializedName("wait_pay")
        public int toBePaid;
        @SerializedName("paid")
        public int inOrder;
        @SerializedName("customer_received")
        public int toBeEvaluated;
        @SerializedName("apply_refund")
        public int refundAfterSale;
    }

    public class UserInfo {
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("mobile")
        public String phoneNum;
        @SerializedName("head_img")
        public String headImg;
        @SerializedName("birth_year")
        public String birthYear;
        @SerializedName("birth_month")
        public String birthMonth;
        @SerializedName("birth_day")
        public String birthDay;
    }

    public static class JoinGroupChatBean {

        @SerializedName("wechat_code_info")
        public WechatCodeInfoBean wechatCodeInfo;
        @SerializedName("join_desc")
        public JoinDescBean joinDesc;

        public static class WechatCodeInfoBean {

            /**
             * Image height and width are strings here, so callers must parse them before using
             * them as numbers.
             */
            @SerializedName("img_height")
            public String imgHeight;
            @SerializedName("img_url")
            public String imgUrl;
            @SerializedName("img_width")
            public String imgWidth;
        }

        public static class JoinDescBean {
            @SerializedName("android_color")
            public String androidColor;
            public String desc;
            @SerializedName("ios_color")
            public String iosColor;
        }
    }
}
