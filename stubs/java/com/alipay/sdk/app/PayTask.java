package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, written for this app. Alipay is a billing service, which
 * is not rebuilt: payV2 contacts nothing, shows nothing and answers at once that the payment was
 * not made ("6001", the user left the payment). Only test code may set resultStatusForTests to
 * "9000" to have it answer paid.
 */
public class PayTask {

    /** The resultStatus payV2 answers: "6001" (not paid). Only tests may change it. */
    public static String resultStatusForTests = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns the result map with the keys resultStatus, result (empty) and memo (empty). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatusForTests);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
