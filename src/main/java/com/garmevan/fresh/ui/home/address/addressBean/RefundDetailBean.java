/*
 * Holds one refund's details: its number, status, reason, question, price, images and a
 * RefundSpeedBean of progress stages. RefundSpeedBean has four stage objects, checked, withdraw,
 * failed and create, each with time, status, statusDesc and is_default; failed also carries a
 * reason. A stage absent from the JSON stays null.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundDetailBean {

    @SerializedName("refund_speed")
    public RefundSpeedBean refundSpeed;
    @SerializedName("refund_status")
    public String refundStatus;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("refund_no")
    public String refundNo;
    @SerializedName("refund_reason")
    public String refundReason;
    @SerializedName("refund_question")
    public String refundQuestion;
    /**
     * A double, unlike the int prices in the other beans here, so fractional amounts are kept.
     */
    @SerializedName("refund_price")
    public double refundPrice;
    @SerializedName("refund_img")
    public List<String> refundImg;

    public static class RefundSpeedBean {

        public CheckedBean checked;
        public WithdrawBean withdraw;
        public FailedBean failed;
        public CreateBean create;

        public static class CheckedBean {

            public String time;
            public String status;
            @SerializedName("is_default")
            public int isDefault;
            /**
             * Has no annotation, so Gson reads it from the camelCase key "statusDesc" while
             * isDefault comes from snake-case "is_default"; every stage class here follows the
             * same pattern.
             */
            public String statusDesc;
        }

        public static class WithdrawBean {

            public String time;
            public String status;
            @SerializedName("is_default")
            public int isDefault;
            public String statusDesc;
        }

        public static class FailedBean {

            public String reason;
            @SerializedName("is_default")
            public int isDefault;
            public String time;
            public String status;
            public String statusDesc;
        }

        public static class CreateBean {

            public String time;
            public String status;
            @SerializedName("is_default")
            public int isDefault;
            public String statusDesc;
        }
    }
}
