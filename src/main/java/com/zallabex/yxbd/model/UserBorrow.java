/*
 * Holds one borrowing record as public string fields. Each field starts as an empty string, and
 * the JSON constructor fills it from a snake_case key through Utils.optString, while the
 * no-argument constructor leaves every field empty.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class UserBorrow {
    public String borrowAmount = "";// 借款金额(元)
    public String borrowDay = "";// 借款期限(天)
    public String cardNo = "";// 收款银行卡号
    public String borrowTime = "";// 借款时间
    public String collectTime = "";// 收款时间
    public String bankType = "";// 所属银行(例如中国银行)
    public String bankName = "";// 所属银行(例如：中国银行)

    public UserBorrow() {
        super();
    }

    public UserBorrow(JSONObject json) {
        super();

        // Any exception is caught and only printed, so a failure partway through leaves the fields
        // after it at their empty defaults.
        try {
            borrowAmount = Utils.optString(json, "borrow_amount");
            borrowDay = Utils.optString(json, "borrow_day");
            cardNo = Utils.optString(json, "card_no");
            borrowTime = Utils.optString(json, "borrow_time");
            collectTime = Utils.optString(json, "collect_time");
            bankType = Utils.optString(json, "bank_type");
            bankName = Utils.optString(json, "bank_name");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
