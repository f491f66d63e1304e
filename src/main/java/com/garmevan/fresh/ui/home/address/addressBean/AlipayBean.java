/*
 * Gson model holding an order number, the payInter_info payload and the pay method, all read as
 * Strings.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class AlipayBean {

    /**
     * order_no : 43432543432
     * payInter_info : {"payStr":"fhjfgjfyd5uty"}
     * pay_method : 1
     */

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("payInter_info")
    public String payInterInfo;
    @SerializedName("pay_method")
    public String payMethod;
}
