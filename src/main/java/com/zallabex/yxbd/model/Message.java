/*
 * Builds a message's content, write time and read flag from the keys content, write_time and
 * is_read. If a read throws, the exception is printed and any unassigned fields stay empty.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class Message {
    public String content = "";
    public String writeTime = "";
    public String isRead = "";

    public Message () {}

    public Message (JSONObject jsonObject) {
        try {
            this.content = Utils.optString(jsonObject, "content");
            this.writeTime = Utils.optString(jsonObject, "write_time");
            this.isRead = Utils.optString(jsonObject, "is_read");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
