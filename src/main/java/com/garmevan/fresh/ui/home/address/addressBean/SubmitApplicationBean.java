/*
 * Holds the result of a refund application: descriptive texts, the refund number and three integer
 * flags, is_success, is_refund and add_result.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class SubmitApplicationBean {

    @SerializedName("refund_result_desc")
    public String refundResultDesc;
    @SerializedName("refund_no")
    public String refundNo;
    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("is_refund")
    public int isRefund;
    @SerializedName("add_result")
    public int addResult;
    @SerializedName("refund_description")
    public String refundDescription;
}
