/*
 * Holds a user's identity verification data: the name, the ID number, three photo URLs and three
 * status values. It is read once from JSON and then exposed only through getters, because the
 * fields are private and no setters exist.
 */
package com.zallabex.yxbd.model;

import org.json.JSONObject;

public class UserIdentity {

    public UserIdentity() {

    }

    public UserIdentity(JSONObject json) {
        // A null object leaves every field at its empty default, and org.json's optString returns
        // an empty string for a missing key, so absent keys also give empty values.
        if (json != null) {
            realname = json.optString("realname");
            cardId = json.optString("card_id");
            cardPic1Url = json.optString("card_pic1_url");
            cardPic2Url = json.optString("card_pic2_url");
            realPhotoUrl = json.optString("realphoto_url");
            cardIdStatus = json.optString("card_id_status");
            realPhotoStatus = json.optString("realphoto_status");
            cardPhotoStatus = json.optString("card_photo_status");
        }
    }

    /**
     * Although these fields are declared after the constructors, their initializers run before any
     * constructor body, so the empty defaults never overwrite parsed values.
     */
    private String realname = "";// 真实姓名
    private String cardId = "";// 身份证号码
    private String cardPic1Url = "";// 身份证正面照URL
    private String cardPic2Url = "";// 身份证反面照URL
    private String realPhotoUrl = "";// 手持身份证照URL
    private String cardIdStatus = "";// 身份证认证状态
    private String realPhotoStatus = "";// 手持照认证状态
    private String cardPhotoStatus = "";// 身份证照片认证状态

    public String getRealName() {
        return realname;
    }
    public String getCardId() {
        return cardId;
    }
    public String getCardPic1Url() {
        return cardPic1Url;
    }
    public String getCardPic2Url() {
        return cardPic2Url;
    }
    public String getRealPhotoUrl() {
        return realPhotoUrl;
    }
    public String getCardIdStatus() {
        return cardIdStatus;
    }
    public String getRealPhotoStatus() {
        return realPhotoStatus;
    }
    public String getCardPhotoStatus() {
        return cardPhotoStatus;
    }
}
