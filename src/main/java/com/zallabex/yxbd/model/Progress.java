/*
 * Builds one progress step's content, time and pass flag from content, do_time and is_pass. A
 * thrown exception is printed, and any unassigned fields stay empty strings.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class Progress {
    public String content = "";
    public String doTime = "";
    public String isPass = "";

    public Progress () {}

    public Progress (JSONObject jsonObject) {
        try {
            this.content = Utils.optString(jsonObject, "content");
            this.doTime = Utils.optString(jsonObject, "do_time");
            this.isPass = Utils.optString(jsonObject, "is_pass");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
