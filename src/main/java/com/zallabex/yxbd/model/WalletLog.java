/*
 * Holds one wallet change entry, with its note, time and amount kept as strings read from JSON; an
 * exception while reading is only printed and leaves the remaining fields empty.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class WalletLog {
    public String memo = "";// 备注
    public String writeTime = "";// 发生时间
    public String amount = "";// 发生金额

    public WalletLog() {
        super();
    }

    public WalletLog(JSONObject json) {
        super();

        try {
            memo = Utils.optString(json, "memo");
            writeTime = Utils.optString(json, "write_time");
            amount = Utils.optString(json, "amount");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
