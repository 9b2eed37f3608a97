/*
 * Maps each kind of picture the app can capture to a display label and a fixed JPEG file name, and
 * passes the chosen kind between Android components as an Intent extra. A sender calls
 * setIntentValue to store the constant's ordinal under one shared key, and the receiver calls
 * getPictureType to turn that ordinal back into the constant. getName and getPictureFileName are
 * separate switches over the same constants, so each new constant needs a case in both or it falls
 * back to an empty string.
 */
package com.zallabex.yxbd.camera;

import android.content.Intent;

/**
 * The declaration order is part of the Intent format, because the extra holds the ordinal.
 * Inserting, removing or reordering constants changes which type a given number decodes to, so
 * sender and receiver must be built from the same order.
 */
public enum PictureType {
    /**
     * Has no case in either switch, so both getName and getPictureFileName return an empty string
     * for it.
     */
    PICTURE_TYPE_NONE,
    PICTURE_TYPE_HEAD,
    PICTURE_TYPE_CARD_FRONT,
    PICTURE_TYPE_CARD_BACK,
    /**
     * Like PICTURE_TYPE_NONE, this constant has no case in either switch and yields an empty label
     * and an empty file name.
     */
    PICTURE_TYPE_CREDIT_CARD,
    PICTURE_TYPE_USER,
    PICTURE_TYPE_EDU,
    /**
     * The numbered _2, _3 and _4 constants let up to four pictures of one category be taken; they
     * share the first constant's label but each gets its own file.
     */
    PICTURE_TYPE_EDU_2,
    PICTURE_TYPE_EDU_3,
    PICTURE_TYPE_EDU_4,
    PICTURE_TYPE_CAR,
    PICTURE_TYPE_CAR_2,
    PICTURE_TYPE_CAR_3,
    PICTURE_TYPE_CAR_4,
    PICTURE_TYPE_HOUSE,
    PICTURE_TYPE_HOUSE_2,
    PICTURE_TYPE_HOUSE_3,
    PICTURE_TYPE_HOUSE_4,
    PICTURE_TYPE_CHILD,
    PICTURE_TYPE_CHILD_2,
    PICTURE_TYPE_CHILD_3,
    PICTURE_TYPE_CHILD_4,
    PICTURE_TYPE_MARRY,
    PICTURE_TYPE_TITLE,
    PICTURE_TYPE_TITLE_2,
    PICTURE_TYPE_TITLE_3,
    PICTURE_TYPE_TITLE_4,
    PICTURE_TYPE_JOB,
    PICTURE_TYPE_INCOME,
    PICTURE_TYPE_INCOME_2,
    PICTURE_TYPE_INCOME_3,
    PICTURE_TYPE_INCOME_4,
    PICTURE_TYPE_ADDRESS,
    PICTURE_TYPE_TAOBAO,
    PICTURE_TYPE_ZHIMA,
    PICTURE_TYPE_ALIPAY_TRUE_NAME,
    PICTURE_TYPE_CREDIT_REPORT,
    PICTURE_TYPE_CREDIT_REPORT_2,
    PICTURE_TYPE_CREDIT_REPORT_3,
    PICTURE_TYPE_CREDIT_REPORT_4,
    PICTURE_TYPE_SOCIAL_SECURITY_NO, //社保号
    PICTURE_TYPE_SOCIAL_SECURITY_DETAIL,    //社保明细
    PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_2,
    PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_3,
    PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_4,
    PICTURE_TYPE_STUDENT_ID_CARD,   //学生证
    PICTURE_TYPE_PHONE_DETAIL, //手机详单
    PICTURE_TYPE_PHONE_DETAIL_2,
    PICTURE_TYPE_PHONE_DETAIL_3,
    PICTURE_TYPE_PHONE_DETAIL_4;

    /**
     * The fully qualified enum name is the single extra key that setIntentValue writes and
     * getPictureType reads, so both methods stay in step as long as they use this field.
     */
    private static final String CLASS_NAME = PictureType.class.getName();

    /**
     * Returns the label for this constant by falling through grouped cases, so every numbered
     * variant of a category gets that category's label. The local starts as an empty string and no
     * default branch exists, so unlisted constants return "" rather than null.
     */
    public String getName() {
        String name = "";
        switch (this) {
            case PICTURE_TYPE_HEAD:
                name = "个人头像";
                break;
            case PICTURE_TYPE_CARD_FRONT:
                // Both sides of the card and the user photo return short ASCII tags rather than
                // display text like the other cases.
                name = "card1";
                break;
            case PICTURE_TYPE_CARD_BACK:
                name = "card2";
                break;
            case PICTURE_TYPE_USER:
                name = "photo";
                break;
            // These four labels fall through to one assignment, so the label alone cannot tell
            // which of the four pictures is meant; use the constant or its file name for that.
            case PICTURE_TYPE_EDU:
            case PICTURE_TYPE_EDU_2:
            case PICTURE_TYPE_EDU_3:
            case PICTURE_TYPE_EDU_4:
                name = "学历认证";
                break;
            case PICTURE_TYPE_CAR:
            case PICTURE_TYPE_CAR_2:
            case PICTURE_TYPE_CAR_3:
            case PICTURE_TYPE_CAR_4:
                name = "车产信息";
                break;
            case PICTURE_TYPE_HOUSE:
            case PICTURE_TYPE_HOUSE_2:
            case PICTURE_TYPE_HOUSE_3:
            case PICTURE_TYPE_HOUSE_4:
                name = "房产信息";
                break;
            case PICTURE_TYPE_CHILD:
            case PICTURE_TYPE_CHILD_2:
            case PICTURE_TYPE_CHILD_3:
            case PICTURE_TYPE_CHILD_4:
                name = "子女信息";
                break;
            case PICTURE_TYPE_MARRY:
                name = "婚姻信息";
                break;
            case PICTURE_TYPE_TITLE:
            case PICTURE_TYPE_TITLE_2:
            case PICTURE_TYPE_TITLE_3:
            case PICTURE_TYPE_TITLE_4:
                name = "技术职称";
                break;
            case PICTURE_TYPE_JOB:
                name = "工作证明";
                break;
            case PICTURE_TYPE_INCOME:
            case PICTURE_TYPE_INCOME_2:
            case PICTURE_TYPE_INCOME_3:
            case PICTURE_TYPE_INCOME_4:
                name = "收入证明";
                break;
            case PICTURE_TYPE_ADDRESS:
                name = "住址证明";
                break;
            case PICTURE_TYPE_TAOBAO:
                name = "淘宝";
                break;
            case PICTURE_TYPE_ZHIMA:
                name = "芝麻信用";
                break;
            case PICTURE_TYPE_ALIPAY_TRUE_NAME:
                name = "支付宝实名认证";
                break;
            case PICTURE_TYPE_CREDIT_REPORT:
            case PICTURE_TYPE_CREDIT_REPORT_2:
            case PICTURE_TYPE_CREDIT_REPORT_3:
            case PICTURE_TYPE_CREDIT_REPORT_4:
                name = "信用报告";
                break;
            case PICTURE_TYPE_SOCIAL_SECURITY_NO:
                name = "社保号";
                break;
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL:
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_2:
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_3:
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_4:
                name = "社保明细";
                break;
            case PICTURE_TYPE_STUDENT_ID_CARD:
                name = "学生证";
                break;
            case PICTURE_TYPE_PHONE_DETAIL:
            case PICTURE_TYPE_PHONE_DETAIL_2:
            case PICTURE_TYPE_PHONE_DETAIL_3:
            case PICTURE_TYPE_PHONE_DETAIL_4:
                name = "手机详单";
                break;
        }

        // For PICTURE_TYPE_NONE and PICTURE_TYPE_CREDIT_CARD no case matched, so the initial empty
        // string is returned.
        return name;
    }

    /**
     * Reads the ordinal that setIntentValue stored and maps it back to a constant through
     * values(). It returns null when the intent is null or lacks the key, so callers must handle a
     * null result as well as a valid type.
     */
    public static PictureType getPictureType(Intent intent) {
        PictureType type = null;

        // Checking hasExtra first means the -1 default of getIntExtra is never used when the key
        // is simply absent; an absent key leaves type as null.
        if (null != intent && intent.hasExtra(CLASS_NAME)) {
            // The stored int is used directly as an array index. For example, an intent written
            // from PICTURE_TYPE_CARD_FRONT holds 2, and values()[2] is PICTURE_TYPE_CARD_FRONT, as
            // long as the constant order is the same on both ends.
            type = PictureType.values()[intent.getIntExtra(CLASS_NAME, -1)];
        }

        return type;
    }

    /**
     * Returns a fixed file name for each constant. Unlike getName, every numbered variant gets its
     * own name with a _2, _3 or _4 suffix, so the four pictures of one category are kept in
     * separate files.
     */
    public String getPictureFileName() {
        String fileName = "";
        switch (this) {
            // Each name is a constant, so taking the same type again yields the same file name
            // each time.
            case PICTURE_TYPE_HEAD:
                fileName = "yx_head_image.jpg";
                break;
            case PICTURE_TYPE_CARD_FRONT:
                fileName = "yx_id_card_front_image.jpg";
                break;
            case PICTURE_TYPE_CARD_BACK:
                fileName = "yx_id_card_back_image.jpg";
                break;
            case PICTURE_TYPE_USER:
                fileName = "yx_user_image.jpg";
                break;
            case PICTURE_TYPE_EDU:
                fileName = "yx_edu_image.jpg";
                break;
            // The suffix matches the constant's number. For example, PICTURE_TYPE_EDU_3 maps to
            // yx_edu_image_3.jpg, and the unsuffixed PICTURE_TYPE_EDU plays the role of the first
            // picture.
            case PICTURE_TYPE_EDU_2:
                fileName = "yx_edu_image_2.jpg";
                break;
            case PICTURE_TYPE_EDU_3:
                fileName = "yx_edu_image_3.jpg";
                break;
            case PICTURE_TYPE_EDU_4:
                fileName = "yx_edu_image_4.jpg";
                break;
            case PICTURE_TYPE_CAR:
                fileName = "yx_car_image.jpg";
                break;
            case PICTURE_TYPE_CAR_2:
                fileName = "yx_car_image_2.jpg";
                break;
            case PICTURE_TYPE_CAR_3:
                fileName = "yx_car_image_3.jpg";
                break;
            case PICTURE_TYPE_CAR_4:
                fileName = "yx_car_image_4.jpg";
                break;
            case PICTURE_TYPE_HOUSE:
                fileName = "yx_house_image.jpg";
                break;
            case PICTURE_TYPE_HOUSE_2:
                fileName = "yx_house_image_2.jpg";
                break;
            case PICTURE_TYPE_HOUSE_3:
                fileName = "yx_house_image_3.jpg";
                break;
            case PICTURE_TYPE_HOUSE_4:
                fileName = "yx_house_image_4.jpg";
                break;
            case PICTURE_TYPE_CHILD:
                fileName = "yx_child_image.jpg";
                break;
            case PICTURE_TYPE_CHILD_2:
                fileName = "yx_child_image_2.jpg";
                break;
            case PICTURE_TYPE_CHILD_3:
                fileName = "yx_child_image_3.jpg";
                break;
            case PICTURE_TYPE_CHILD_4:
                fileName = "yx_child_image_4.jpg";
                break;
            case PICTURE_TYPE_MARRY:
                fileName = "yx_marry_image.jpg";
                break;
            case PICTURE_TYPE_TITLE:
                fileName = "yx_title_image.jpg";
                break;
            case PICTURE_TYPE_TITLE_2:
                fileName = "yx_title_image_2.jpg";
                break;
            case PICTURE_TYPE_TITLE_3:
                fileName = "yx_title_image_3.jpg";
                break;
            case PICTURE_TYPE_TITLE_4:
                fileName = "yx_title_image_4.jpg";
                break;
            case PICTURE_TYPE_JOB:
                fileName = "yx_job_image.jpg";
                break;
            case PICTURE_TYPE_INCOME:
                fileName = "yx_income_image.jpg";
                break;
            case PICTURE_TYPE_INCOME_2:
                fileName = "yx_income_image_2.jpg";
                break;
            case PICTURE_TYPE_INCOME_3:
                fileName = "yx_income_image_3.jpg";
                break;
            case PICTURE_TYPE_INCOME_4:
                fileName = "yx_income_image_4.jpg";
                break;
            case PICTURE_TYPE_ADDRESS:
                fileName = "yx_address_image.jpg";
                break;
            case PICTURE_TYPE_TAOBAO:
                fileName = "yx_taobao_image.jpg";
                break;
            case PICTURE_TYPE_ZHIMA:
                fileName = "yx_zhima_image.jpg";
                break;
            case PICTURE_TYPE_ALIPAY_TRUE_NAME:
                fileName = "yx_alipay_true_name_image.jpg";
                break;
            case PICTURE_TYPE_CREDIT_REPORT:
                fileName = "yx_credit_report_image.jpg";
                break;
            case PICTURE_TYPE_CREDIT_REPORT_2:
                fileName = "yx_credit_report_image_2.jpg";
                break;
            case PICTURE_TYPE_CREDIT_REPORT_3:
                fileName = "yx_credit_report_image_3.jpg";
                break;
            case PICTURE_TYPE_CREDIT_REPORT_4:
                fileName = "yx_credit_report_image_4.jpg";
                break;
            // The file name for this type says only social_security, while its label is the one in
            // the enum's comment; the detail types below use social_security_detail names.
            case PICTURE_TYPE_SOCIAL_SECURITY_NO:
                fileName = "yx_social_security_image.jpg";
                break;
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL:
                fileName = "yx_social_security_detail_image.jpg";
                break;
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_2:
                fileName = "yx_social_security_detail_image_2.jpg";
                break;
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_3:
                fileName = "yx_social_security_detail_image_3.jpg";
                break;
            case PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_4:
                fileName = "yx_social_security_detail_image_4.jpg";
                break;
            case PICTURE_TYPE_STUDENT_ID_CARD:
                fileName = "yx_student_id_card_image.jpg";
                break;
            case PICTURE_TYPE_PHONE_DETAIL:
                fileName = "yx_phone_detail_image.jpg";
                break;
            case PICTURE_TYPE_PHONE_DETAIL_2:
                fileName = "yx_phone_detail_image_2.jpg";
                break;
            case PICTURE_TYPE_PHONE_DETAIL_3:
                fileName = "yx_phone_detail_image_3.jpg";
                break;
            case PICTURE_TYPE_PHONE_DETAIL_4:
                fileName = "yx_phone_detail_image_4.jpg";
                break;
            // Reached by PICTURE_TYPE_NONE and PICTURE_TYPE_CREDIT_CARD, which leaves fileName as
            // the empty string set above.
            default:
                break;
        }

        return fileName;
    }

    /**
     * Stores this constant in the intent under CLASS_NAME so getPictureType can recover it later.
     * The intent is dereferenced without a check, so passing null throws a NullPointerException.
     */
    public void setIntentValue(Intent intent) {
        // The extra holds the ordinal rather than the name, which is why getPictureType indexes
        // values() and why the constant order must not change while intents written with the old
        // order can still be read.
        intent.putExtra(CLASS_NAME, ordinal());
    }

}
