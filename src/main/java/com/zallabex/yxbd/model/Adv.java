/*
 * Carries an image address and a link address, read from a JSON object through Utils.optString.
 * The no-arg constructor leaves both null, unlike the empty-string defaults elsewhere.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class Adv {

    String mImgUrl = null;

    String mLinkAddress = null;

    public Adv() {
    }

    /**
     * 构造函数
     */
    public Adv(JSONObject jsonObject) {
        this.mImgUrl = Utils.optString(jsonObject, "img_url");
        this.mLinkAddress = Utils.optString(jsonObject, "link_address");
    }


    public String getImgUrl() {
        return mImgUrl;
    }

    public String getLinkAddress() {
        return mLinkAddress;
    }

}
