/*
 * Stand-in for the Alipay SDK's PayTask (a billing service: the SDK is not served and no payment
 * can be made here). pay() answers unpaid: resultStatus 6001 (the payment was not made), in the
 * "resultStatus={..};memo={..};result={..}" form that the app's PayResult parses. Only a test may
 * set another status, through its own assignment to PayTask.resultStatus (for example "9000",
 * paid); nothing in the app writes it. checkAccountIfExist() answers false: no Alipay account is
 * signed in on this device.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status that pay() answers; "6001" (unpaid) unless a test sets it. */
    public static String resultStatus = "6001";

    /**
     * The activity is ignored; Alipay's PayTask shows its payment screen over it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        if ("9000".equals(resultStatus)) {
            return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + resultStatus + "};memo={未付款};result={}";
    }

    public boolean checkAccountIfExist() {
        return false;
    }
}
