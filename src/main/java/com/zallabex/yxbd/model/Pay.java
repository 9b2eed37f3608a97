/*
 * Holds one payment record copied through Utils.optString from borrow_amount, collect_time,
 * bank_type and card_no. The field names keep the keys' underscores. An exception during the copy
 * is printed and leaves the remaining fields as empty strings.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class Pay {
    public String borrow_amount = "";
    public String collect_time = "";
    public String bank_type = "";
    public String card_no = "";

    public Pay () {}

    public Pay (JSONObject jsonObject) {
        try {
            this.borrow_amount = Utils.optString(jsonObject, "borrow_amount");
            this.collect_time = Utils.optString(jsonObject, "collect_time");
            this.bank_type = Utils.optString(jsonObject, "bank_type");
            this.card_no = Utils.optString(jsonObject, "card_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
