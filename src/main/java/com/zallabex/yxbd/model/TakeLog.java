/*
 * Holds status, write time, amount and card number, copied from status, write_time, amount and
 * card_no. Values stay as server strings. An exception part way through is printed, and the later
 * fields stay empty.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class TakeLog {
    public String status = "";
    public String writeTime = "";
    public String amount = "";
    public String cardNo = "";

    public TakeLog () {}

    public TakeLog (JSONObject jsonObject) {
        try {
            this.status = Utils.optString(jsonObject, "status");
            this.writeTime = Utils.optString(jsonObject, "write_time");
            this.amount = Utils.optString(jsonObject, "amount");
            this.cardNo = Utils.optString(jsonObject, "card_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
