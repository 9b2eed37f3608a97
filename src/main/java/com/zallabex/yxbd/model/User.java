/*
 * Holds one user's profile as flat string fields and fills them from a server JSON object.
 * loadData copies each key into its field in a fixed order inside one try block, so a failure part
 * way through leaves earlier fields updated and later ones at their previous values. That
 * exception is printed, not thrown. loadUserCardList is a separate call that builds userCardList
 * from a JSON array and does throw JSONException. loadData never touches pwd or userCardList, so
 * calling it again keeps them.
 */
package com.zallabex.yxbd.model;

import com.zallabex.yxbd.common.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so a loaded instance can be written out and read back whole. This only succeeds at
 * run time if every UserCard in userCardList is itself serializable, since ArrayList serializes
 * its elements.
 */
public class User implements Serializable {

    /**
     * Set from true_name. Package-private like its neighbours, so other packages reach it only
     * through its getter and setter.
     */
    String trueName = "";

    /**
     * sex and username have no getter or setter, so code outside this package cannot read them
     * even after loadData fills them.
     */
    String sex = "";

    String username = "";

    /**
     * Filled from the key id, not user_id. getUserId has no matching setter.
     */
    String userId = "";

    String phone = "";

    String provinceId = "";

    String cityId = "";

    String areaId = "";

    /**
     * photoCheck and photoCheckMsg come from photo_check and photo_check_msg. Only photoCheck has
     * accessors.
     */
    String photoCheck = "";

    String photoCheckMsg = "";

    String userPic = "";

    String idCardPicFront = "";

    String idCardPicBack = "";

    String companyName = "";

    String companyType = "";

    String companyTel = "";

    String income = "";

    String degree = "";

    String companyAreaId = "";

    String companyCityId = "";

    String companyProvinceId = "";

    String companyAddress = "";

    /**
     * Status fields named ...Check are public and read directly by callers. Their ...Msg
     * companions, such as companyCheckMsg, stay package-private.
     */
    public String companyCheck = "";

    String companyCheckMsg = "";

    String idCardNo = "";

    String address = "";

    String companyPos = "";

    String contactRelation = "";

    String contactName = "";

    String contactPhone = "";

    String bakContactRelation = "";

    String bakContactName = "";

    String bakContactPhone = "";

    public String contactCheck = "";

    String contactCheckMsg = "";

    /**
     * Kept as the raw string from limit_money. Nothing here parses it, so any arithmetic on it is
     * up to the caller.
     */
    public String limitMoney = "";

    /**
     * Read from img_host and exposed only through getImgHost. The picture fields hold whatever the
     * server sends, and nothing in this class joins them with this host.
     */
    String imgHost = "";

    String liveTel = "";

    String liveAddressPic = "";

    public String liveCheck = "";

    /**
     * creditCardFirst and creditCardSecond share the single status creditCardCheck.
     */
    String creditCardFirst = "";

    String creditCardSecond = "";

    public String creditCardCheck = "";

    String alipayNo = "";

    String taobaoPic = "";

    public String aliCheck = "";

    /**
     * weixin and qq are package-private with accessors, while weixinCheck and qqCheck are public,
     * matching the split used for the other statuses.
     */
    String weixin = "";

    public String weixinCheck = "";

    String qq = "";

    public String qqCheck = "";

    /**
     * STUDY 认证
     */
    public String studyPic1 = "";
    /**
     * The keys study_pic1 to study_pic4 map one-to-one onto studyPic1 to studyPic4, and all four
     * share the single studyCheck.
     */
    public String studyPic2 = "";
    public String studyPic3 = "";
    public String studyPic4 = "";
    public String studyCheck = "";

    /**
     * HOUSE 认证
     */
    public String housePic = "";
    public String houseCheck = "";

    /**
     * CAR 认证
     */
    public String carPic = "";
    public String carCheck = "";

    /**
     * MARRIAGE 认证
     */
    public String marriagePic = "";
    /**
     * Unlike most fields, marriagePic and marriageCheck are read from keys with a different name:
     * marriage_certificate_pic and marriage_certificate_check.
     */
    public String marriageCheck = "";

    /**
     * CREDIT 认证
     */
    public String creditPic = "";
    /**
     * creditPic has no 1 suffix, so its four keys are credit_pic, credit_pic2, credit_pic3 and
     * credit_pic4. moneyPic and phoneDetailPic follow the same pattern.
     */
    public String creditPic2 = "";
    public String creditPic3 = "";
    public String creditPic4 = "";
    public String creditCheck = "";

    /**
     * JOB 认证
     */
    public String jobPic = "";
    public String jobCheck = "";

    /**
     * MONEY 认证
     */
    public String moneyPic = "";
    public String moneyPic2 = "";
    public String moneyPic3 = "";
    public String moneyPic4 = "";
    public String moneyCheck = "";

    /**
     * SOCIAL_SECURITY 在工作认证中
     */
    public String jobType = "";
    public String socialSecurityNo = "";
    public String socialSecurityPic = "";
    /**
     * socialSecurityPic and socialSecurityPic1 are distinct fields read from distinct keys. That
     * gives five pictures: social_security_pic plus social_security_pic1 to social_security_pic4.
     */
    public String socialSecurityPic1 = "";
    public String socialSecurityPic2 = "";
    public String socialSecurityPic3 = "";
    public String socialSecurityPic4 = "";

    /**
     * STUDENT 在工作认证中
     */
    public String studentIdCardNo = "";
    public String studentIdCardPic = "";

    /**
     * Comes from job_type_check and is separate from jobCheck, which goes with jobPic.
     */
    public String jobTypeCheck = "";

    /**
     * PHONE_DETAIL 认证
     */
    public String phoneDetailCheck = "";
    public String phoneDetailPic = "";
    public String phoneDetailPic2 = "";
    public String phoneDetailPic3 = "";
    public String phoneDetailPic4 = "";
    /**
     * Read from phone_password and held as plain text in this Serializable object, so it travels
     * with any serialized copy of the user.
     */
    public String phonePassword = "";

    /**
     * The urgent contact trio is separate from contactName, contactPhone and contactRelation and
     * from the bak backup contact fields. loadData fills all three sets.
     */
    public String urgentContactName = "";
    public String urgentContactPhone = "";
    public String urgentContactRelation = "";

    /**
     * live_house_type, live_house_price and live_house_bank_pay are kept as server strings; the
     * price is not parsed into a number.
     */
    public String liveHouseType = "";
    public String liveHousePrice = "";
    public String liveHouseBankPay = "";

    public String idCardCheck = "";

    // 未读消息数
    public String unreadMsgCount = "";

    /**
     * Like limitMoney, a raw string from can_borrow_amount, with no numeric conversion here.
     */
    public String canBorrowAmount = "";

    /**
     * Stays null until loadUserCardList runs, because loadData never sets it. Callers must check
     * for null before iterating.
     */
    public ArrayList<UserCard> userCardList = null;

    /**
     * Never assigned by loadData, so it holds only what a caller stores directly and survives a
     * reload.
     */
    public String pwd = "";

    public String headPic = "";

    /**
     * Kept as the server string from info_percent. Nothing here converts it to a number or clamps
     * it to a range.
     */
    public String infoPercent = "";

    public String wallet = "";

    public String schoolProvinceId ="";
    public String schoolCityId ="";
    public String schoolAreaId ="";
    public String schoolAddress="";
    public String schoolId="";//学校
    public String schoolCheck ="";

    /**
     * Both are loaded right after taobaoPic in loadData. Neither has a getter, so callers use the
     * public fields.
     */
    public String zhimaPic="";
    public String alipayTrueNamePic="";

    /**
     * Copies every profile key of jsonObject into its field, overwriting prior values, so the same
     * instance can be refreshed from a newer response. All fields except pwd and userCardList are
     * written. A missing key does not throw here. The first block reads with org.json optString
     * and an empty-string default, and later keys go through Utils.optString.
     */
    public void loadData(JSONObject jsonObject) {
        // One try covers all reads. If any step throws, the remaining assignments are skipped,
        // leaving a mix of new and old values with no signal to the caller beyond the printed
        // stack trace.
        try {
            // From here through bakContactName, each key is read with an explicit empty default
            // and then compared against the literal "null" before the next key.
            this.trueName = jsonObject.optString("true_name", "");
            if (this.trueName == "null") {
                this.trueName = "";
            }

            // idCardNo is read before limitMoney and sex, not in declaration order. The order
            // matters only for which fields are already updated when a later read throws.
            this.idCardNo = jsonObject.optString("id_card_no", "");
            if (this.idCardNo == "null") {
                this.idCardNo = "";
            }

            // The only key in this first block read through Utils.optString, with no follow-up
            // comparison.
            this.limitMoney = Utils.optString(jsonObject, "limit_money");

            this.sex = jsonObject.optString("sex", "");
            if (this.sex == "null") {
                this.sex = "";
            }

            this.username = jsonObject.optString("username", "");
            if (this.username == "null") {
                this.username = "";
            }

            this.userId = jsonObject.optString("id", "");
            if (this.userId == "null") {
                this.userId = "";
            }

            this.phone = jsonObject.optString("phone", "");
            if (this.phone == "null") {
                this.phone = "";
            }

            this.photoCheck = jsonObject.optString("photo_check", "");
            if (this.photoCheck == "null") {
                this.photoCheck = "";
            }

            this.photoCheckMsg = jsonObject.optString("photo_check_msg", "");
            if (this.photoCheckMsg == "null") {
                this.photoCheckMsg = "";
            }

            this.userPic = jsonObject.optString("user_pic", "");
            if (this.userPic == "null") {
                this.userPic = "";
            }

            this.idCardPicFront = jsonObject.optString("id_card_pic_front", "");
            if (this.idCardPicFront == "null") {
                this.idCardPicFront = "";
            }

            this.idCardPicBack = jsonObject.optString("id_card_pic_back", "");
            if (this.idCardPicBack == "null") {
                this.idCardPicBack = "";
            }

            this.address = jsonObject.optString("address", "");
            if (this.address == "null") {
                this.address = "";
            }

            this.areaId = jsonObject.optString("area_id", "");
            if (this.areaId == "null") {
                this.areaId = "";
            }

            this.cityId = jsonObject.optString("city_id", "");
            if (this.cityId == "null") {
                this.cityId = "";
            }

            this.provinceId = jsonObject.optString("province_id", "");
            if (this.provinceId == "null") {
                this.provinceId = "";
            }

            this.companyName = jsonObject.optString("company_name", "");
            if (this.companyName == "null") {
                this.companyName = "";
            }

            this.companyType = jsonObject.optString("company_type", "");
            if (this.companyType == "null") {
                this.companyType = "";
            }

            this.companyTel = jsonObject.optString("company_tel", "");
            if (this.companyTel == "null") {
                this.companyTel = "";
            }

            this.income = jsonObject.optString("income", "");
            if (this.income == "null") {
                this.income = "";
            }

            this.degree = jsonObject.optString("degree", "");
            if (this.degree == "null") {
                this.degree = "";
            }

            this.companyAreaId = jsonObject.optString("company_area_id", "");
            if (this.companyAreaId == "null") {
                this.companyAreaId = "";
            }

            this.companyCityId = jsonObject.optString("company_city_id", "");
            if (this.companyCityId == "null") {
                this.companyCityId = "";
            }

            this.companyProvinceId = jsonObject.optString("company_province_id", "");
            if (this.companyProvinceId == "null") {
                this.companyProvinceId = "";
            }

            this.companyAddress = jsonObject.optString("company_address", "");
            if (this.companyAddress == "null") {
                this.companyAddress = "";
            }

            this.companyCheck = jsonObject.optString("company_check", "");
            if (this.companyCheck == "null") {
                this.companyCheck = "";
            }

            this.companyCheckMsg = jsonObject.optString("company_check_msg", "");
            if (this.companyCheckMsg == "null") {
                this.companyCheckMsg = "";
            }

            this.companyPos = jsonObject.optString("company_pos", "");
            if (this.companyPos == "null") {
                this.companyPos = "";
            }

            this.contactRelation = jsonObject.optString("contact_relation", "");
            if (this.contactRelation == "null") {
                this.contactRelation = "";
            }

            this.contactName = jsonObject.optString("contact_name", "");
            if (this.contactName == "null") {
                this.contactName = "";
            }

            this.contactPhone = jsonObject.optString("contact_phone", "");
            if (this.contactPhone == "null") {
                this.contactPhone = "";
            }

            this.bakContactRelation = jsonObject.optString("bak_contact_relation", "");
            if (this.bakContactRelation == "null") {
                this.bakContactRelation = "";
            }

            this.bakContactName = jsonObject.optString("bak_contact_name", "");
            if (this.bakContactName == "null") {
                this.bakContactName = "";
            }

            // From bak_contact_phone on, every key goes through Utils.optString, with no separate
            // comparison against "null".
            this.bakContactPhone = Utils.optString(jsonObject, "bak_contact_phone");

            this.contactCheck = Utils.optString(jsonObject, "contact_check");

            this.contactCheckMsg = Utils.optString(jsonObject, "contact_check_msg");

            this.imgHost = Utils.optString(jsonObject, "img_host");

            this.liveTel = Utils.optString(jsonObject, "live_tel");

            this.liveAddressPic = Utils.optString(jsonObject, "live_address_pic");

            this.liveCheck = Utils.optString(jsonObject, "live_check");

            this.creditCardFirst = Utils.optString(jsonObject, "credit_card_first");

            this.creditCardSecond = Utils.optString(jsonObject, "credit_card_second");

            this.creditCardCheck = Utils.optString(jsonObject, "credit_card_check");

            this.aliCheck = Utils.optString(jsonObject, "ali_check");

            this.alipayNo = Utils.optString(jsonObject, "alipay_no");

            this.taobaoPic = Utils.optString(jsonObject, "taobao_pic");

            this.zhimaPic = Utils.optString(jsonObject, "zhima_pic");

            this.alipayTrueNamePic= Utils.optString(jsonObject, "alipay_true_name_pic");


            this.weixin = Utils.optString(jsonObject, "weixin");

            this.weixinCheck = Utils.optString(jsonObject, "weixin_check");

            this.qq = Utils.optString(jsonObject, "qq");

            this.qqCheck = Utils.optString(jsonObject, "qq_check");

            this.studyPic1 = Utils.optString(jsonObject, "study_pic1");

            this.studyPic2 = Utils.optString(jsonObject, "study_pic2");

            this.studyPic3 = Utils.optString(jsonObject, "study_pic3");

            this.studyPic4 = Utils.optString(jsonObject, "study_pic4");

            this.studyCheck = Utils.optString(jsonObject, "study_check");

            this.housePic = Utils.optString(jsonObject, "house_pic");

            this.houseCheck = Utils.optString(jsonObject, "house_check");

            this.carPic = Utils.optString(jsonObject, "car_pic");

            this.carCheck = Utils.optString(jsonObject, "car_check");

            // The marriage keys carry a certificate part that the field names drop, so renaming
            // either side must keep this mapping.
            this.marriagePic = Utils.optString(jsonObject, "marriage_certificate_pic");

            this.marriageCheck = Utils.optString(jsonObject, "marriage_certificate_check");

            this.creditPic = Utils.optString(jsonObject, "credit_pic");
            this.creditPic2 = Utils.optString(jsonObject, "credit_pic2");
            this.creditPic3 = Utils.optString(jsonObject, "credit_pic3");
            this.creditPic4 = Utils.optString(jsonObject, "credit_pic4");

            this.creditCheck = Utils.optString(jsonObject, "credit_check");

            this.jobPic = Utils.optString(jsonObject, "job_pic");

            this.jobCheck = Utils.optString(jsonObject, "job_check");

            this.moneyPic = Utils.optString(jsonObject, "money_pic");
            this.moneyPic2 = Utils.optString(jsonObject, "money_pic2");
            this.moneyPic3 = Utils.optString(jsonObject, "money_pic3");
            this.moneyPic4 = Utils.optString(jsonObject, "money_pic4");
            this.moneyCheck = Utils.optString(jsonObject, "money_check");
            // jobType, its social security and student details, and jobTypeCheck are read
            // together, so one response fills the whole job-type block.
            this.jobType = Utils.optString(jsonObject, "job_type");
            this.socialSecurityPic = Utils.optString(jsonObject, "social_security_pic");
            this.socialSecurityPic1 = Utils.optString(jsonObject, "social_security_pic1");
            this.socialSecurityPic2 = Utils.optString(jsonObject, "social_security_pic2");
            this.socialSecurityPic3 = Utils.optString(jsonObject, "social_security_pic3");
            this.socialSecurityPic4 = Utils.optString(jsonObject, "social_security_pic4");
            this.socialSecurityNo = Utils.optString(jsonObject, "social_security_no");
            this.jobTypeCheck = Utils.optString(jsonObject, "job_type_check");
            this.studentIdCardNo = Utils.optString(jsonObject, "student_id_card_no");
            this.studentIdCardPic = Utils.optString(jsonObject, "student_id_card_pic");
            this.phoneDetailPic = Utils.optString(jsonObject, "phone_detail_pic");
            this.phoneDetailPic2 = Utils.optString(jsonObject, "phone_detail_pic2");
            this.phoneDetailPic3 = Utils.optString(jsonObject, "phone_detail_pic3");
            this.phoneDetailPic4 = Utils.optString(jsonObject, "phone_detail_pic4");
            this.phoneDetailCheck = Utils.optString(jsonObject, "phone_detail_check");
            this.phonePassword = Utils.optString(jsonObject, "phone_password");

            this.urgentContactName = Utils.optString(jsonObject, "urgent_contact_name");
            this.urgentContactPhone = Utils.optString(jsonObject, "urgent_contact_phone");
            this.urgentContactRelation = Utils.optString(jsonObject, "urgent_contact_relation");
            this.liveHouseType = Utils.optString(jsonObject, "live_house_type");
            this.liveHousePrice = Utils.optString(jsonObject, "live_house_price");
            this.liveHouseBankPay = Utils.optString(jsonObject, "live_house_bank_pay");

            this.idCardCheck = Utils.optString(jsonObject, "id_card_check");

            // Stored as a string, so any display that needs a count has to parse it, including the
            // empty-string case.
            this.unreadMsgCount = Utils.optString(jsonObject, "unread_msg_count");

            this.canBorrowAmount = Utils.optString(jsonObject, "can_borrow_amount");

            this.headPic = Utils.optString(jsonObject, "head_pic");

            this.infoPercent = Utils.optString(jsonObject, "info_percent");

            this.wallet = Utils.optString(jsonObject, "wallet");

            this.schoolProvinceId = Utils.optString(jsonObject, "school_province_id");
            this.schoolCityId = Utils.optString(jsonObject, "school_city_id");
            this.schoolAreaId = Utils.optString(jsonObject, "school_area_id");
            this.schoolAddress = Utils.optString(jsonObject, "school_address");
            this.schoolId = Utils.optString(jsonObject, "school_id");
            this.schoolCheck = Utils.optString(jsonObject, "school_check");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the img_host value as last loaded, or the empty default if loadData has not run.
     */
    public String getImgHost() {
        return imgHost;
    }

    /**
     * There is no setter, so userId changes only through loadData or assignment within the
     * package.
     */
    public String getUserId() {
        return userId;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * The setters only assign. They do no validation or trimming, so a null argument replaces the
     * empty default with null.
     */
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getPhotoCheck() {
        return photoCheck;
    }

    public void setPhotoCheck(String photoCheck) {
        this.photoCheck = photoCheck;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getIdCardPicFront() {
        return idCardPicFront;
    }

    public void setIdCardPicFront(String idCardPicFront) {
        this.idCardPicFront = idCardPicFront;
    }

    public String getIdCardPicBack() {
        return idCardPicBack;
    }

    public void setIdCardPicBack(String idCardPicBack) {
        this.idCardPicBack = idCardPicBack;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getCompanyPos() {
        return companyPos;
    }

    public void setCompanyPos(String companyPos) {
        this.companyPos = companyPos;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCompanyAreaId() {
        return companyAreaId;
    }

    public void setCompanyAreaId(String companyAreaId) {
        this.companyAreaId = companyAreaId;
    }

    public String getCompanyCityId() {
        return companyCityId;
    }

    public void setCompanyCityId(String companyCityId) {
        this.companyCityId = companyCityId;
    }

    public String getCompanyProvinceId() {
        return companyProvinceId;
    }

    public void setCompanyProvinceId(String companyProvinceId) {
        this.companyProvinceId = companyProvinceId;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContactRelation() {
        return contactRelation;
    }

    public void setContactRelation(String contactRelation) {
        this.contactRelation = contactRelation;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getBakContactRelation() {
        return bakContactRelation;
    }

    public void setBakContactRelation(String bakContactRelation) {
        this.bakContactRelation = bakContactRelation;
    }

    public String getBakContactName() {
        return bakContactName;
    }

    public void setBakContactName(String bakContactName) {
        this.bakContactName = bakContactName;
    }

    public String getBakContactPhone() {
        return bakContactPhone;
    }

    public void setBakContactPhone(String bakContactPhone) {
        this.bakContactPhone = bakContactPhone;
    }

    /**
     * Only a getter: contactCheckMsg is written by loadData and otherwise read-only outside the
     * package.
     */
    public String getContactCheckMsg() {
        return contactCheckMsg;
    }

    public String getLiveTel() {
        return liveTel;
    }

    public void setLiveTel(String liveTel) {
        this.liveTel = liveTel;
    }

    public String getLiveAddressPic() {
        return liveAddressPic;
    }

    public void setLiveAddressPic(String liveAddressPic) {
        this.liveAddressPic = liveAddressPic;
    }

    /**
     * These single-line accessor pairs behave like the multi-line ones above: plain reads and
     * writes of the field.
     */
    public String getCreditCardFirst() { return creditCardFirst; }

    public void setCreditCardFirst(String creditCardFirst) { this.creditCardFirst = creditCardFirst; }

    public String getCreditCardSecond() { return creditCardSecond; }

    public void setCreditCardSecond(String creditCardSecond) { this.creditCardSecond = creditCardSecond; }

    public String getAlipayNo() { return alipayNo; }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public String getTaobaoPic() {
        return taobaoPic;
    }

    public void setTaobaoPic(String taobaoPic) { this.taobaoPic = taobaoPic; }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * getQQ and setQQ use an upper-case QQ, unlike the field qq. JavaBeans introspection therefore
     * names the property QQ, not qq.
     */
    public String getQQ() {
        return qq;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    /**
     * Replaces userCardList with a fresh list holding one UserCard per element, in array order. An
     * empty arr gives an empty list, and a null arr throws NullPointerException at arr.length().
     * Unlike loadData, it lets JSONException escape, so the caller decides how to handle a bad
     * array.
     */
    public void loadUserCardList(JSONArray arr) throws JSONException {
        // The list is assigned before the loop. If an element fails part way, userCardList keeps
        // the cards built so far and the previous list is lost.
        this.userCardList = new ArrayList<UserCard>();

        for (int i = 0; i < arr.length(); i++) {
            // The cast throws ClassCastException if an element is not a JSON object, such as a
            // bare string or a JSON null. That is not a JSONException, so a caller catching only
            // the declared type will not catch it.
            JSONObject temp = (JSONObject) arr.get(i);
            // Each element is handed to UserCard's JSON constructor; this method does no field
            // parsing of its own.
            UserCard userCard = new UserCard(temp);
            this.userCardList.add(userCard);
        }
    }

}
