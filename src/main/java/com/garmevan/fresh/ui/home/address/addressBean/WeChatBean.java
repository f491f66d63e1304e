/*
 * Holds an order's payment method and the parameters for starting a WeChat payment, all as
 * strings. payInterInfo is read from the mixed-case key "payInter_info".
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class WeChatBean {

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("pay_method")
    public String payMethod;
    @SerializedName("payInter_info")
    public PayInterInfoBean payInterInfo;

    public static class PayInterInfoBean {

        @SerializedName("appid")
        public String appId;
        public String timestamp;
        @SerializedName("noncestr")
        public String noncestr;
        /**
         * Named packageValue because package is a reserved Java word, and the annotation maps the
         * "package" key to it.
         */
        @SerializedName("package")
        public String packageValue;
        @SerializedName("sign")
        public String sign;
        @SerializedName("partnerid")
        public String partnerId;
        @SerializedName("prepayid")
        public String prepayId;
    }
}
