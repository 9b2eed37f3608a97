/*
 * Holds one bound bank card as public string fields that default to empty strings; the JSON
 * constructor reads them from snake_case keys through Utils.optString.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class UserCard {
    public String id = "";
    public String userId = "";
    public String cardNo = "";// 银行卡号
    public String bankPhone = "";// 银行卡预留手机号
    public String bankType = "";// 所属银行(例如中国银行)
    public String bankTime = "";// 绑卡时间

    public UserCard() {
        super();
    }

    public UserCard(JSONObject json) {
        super();

        // If a read throws, the exception is only printed and the fields not yet assigned stay
        // empty.
        try {
            id = Utils.optString(json, "id");
            userId = Utils.optString(json, "user_id");
            cardNo = Utils.optString(json, "card_no");
            bankPhone = Utils.optString(json, "bank_phone");
            bankType = Utils.optString(json, "bank_type");
            bankTime = Utils.optString(json, "bank_time");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
