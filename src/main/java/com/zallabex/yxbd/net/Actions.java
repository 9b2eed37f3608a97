/*
 * Collects server action names as string constants of the form group.method, grouped by prefix:
 * user account and profile data, borrowing, bank cards, reference data sets, wallet, ads, system
 * and messages. HttpUtil.getFullUrl and postJson place an action string after a question mark on
 * the base URL, so the value, not the constant's name, is what reaches the server and must match
 * its action name exactly.
 */
package com.zallabex.yxbd.net;

/**
 * Holds only public constants, so every use is a plain field read with no instance needed.
 */
public class Actions {

    /**
     * Registration and password recovery each come as a pair, one action sending an SMS and one
     * checking its code; the save_* actions further down each store one kind of profile or
     * verification data.
     */
    public static final String ACTION_USER_REG_SMS = "user.reg_sms";// 发送注册短信
    public static final String ACTION_USER_CHECK_REG_SMS = "user.check_reg_sms";// 验证注册短信
    public static final String ACTION_USER_LOGIN = "user.login";// 用户登录
    public static final String ACTION_USER_GET_PASSWORD_SMS = "user.get_password_sms";// 找回登录密码
    public static final String ACTION_USER_CHECK_GET_PASSWORD_SMS = "user.check_get_password_sms";// 验证找回登录密码验证码
    public static final String ACTION_USER_SET_HEAD = "user.set_head";// 设置用户头像
    public static final String ACTION_USER_SELECT_JOB_TYPE = "user.select_job_type";// 用户更改工作类型
    public static final String ACTION_USER_GET_LIMIT_MONEY_AND_INFO_PERCENT = "user.get_limit_money_and_info_percent";// 用户获取信息完整度与可借款额度
    public static final String ACTION_USER_GET_ALL_INFO = "user.get_all_info";// 获取用户所有信息
    public static final String ACTION_USER_SAVE_ID_CARD_INFO = "user.save_id_card_info";// 保存实名信息
    public static final String ACTION_USER_SAVE_QQ_INFO = "user.save_qq_info";// 保存qq信息
    public static final String ACTION_USER_SAVE_WEIXIN_INFO = "user.save_weixin_info";// 保存微信信息
    public static final String ACTION_USER_SAVE_STUDY_INFO = "user.save_study_info";// 保存学信信息
    public static final String ACTION_USER_SAVE_ALI_INFO = "user.save_ali_info";// 保存支付宝信息
    public static final String ACTION_USER_SAVE_CREDIT_CARD_INFO = "user.save_credit_card_info";// 保存信用卡信息
    public static final String ACTION_USER_SAVE_PHONE_DETAIL_INFO = "user.save_phone_detail_info";// 保存电话详单信息
    public static final String ACTION_USER_SAVE_CREDIT_INFO = "user.save_credit_info";// 保存征信报告信息
    public static final String ACTION_USER_SAVE_JOB_PROVE_INFO = "user.save_job_prove_info";// 保存工作证明信息
    public static final String ACTION_USER_SAVE_MARRIAGE_CERTIFICATE_INFO = "user.save_marriage_certificate_info";// 保存结婚证明信息
    public static final String ACTION_USER_SAVE_CONTACT_INFO = "user.save_contact_info";// 保存联系人信息
    public static final String ACTION_USER_SAVE_CAR_INFO = "user.save_car_info";// 保存车辆信息
    public static final String ACTION_USER_SAVE_HOUSE_INFO = "user.save_house_info";// 保存房屋信息
    public static final String ACTION_USER_SAVE_COMPANY_INFO = "user.save_company_info";// 保存公司信息
    public static final String ACTION_USER_SAVE_SCHOOL_INFO = "user.save_school_info";// 保存学校信息
    public static final String ACTION_USER_SAVE_LIVE_INFO = "user.save_live_info";// 保存居住信息
    public static final String ACTION_USER_SAVE_MONEY_INFO = "user.save_money_info";// 保存其它平台获利信息信息

    /**
     * The value sent is user_borrow.get_doing_count, so a caller that wants the current borrow
     * count uses this constant.
     */
    public static final String ACTION_USER_BORROW_GET_DOING_PAY = "user_borrow.get_doing_count";// 获取当前借款次数
    public static final String ACTION_USER_BORROW_GET_ENEED_PAY = "user_borrow.get_need_pay";// 获取当前需还款总额信息
    public static final String ACTION_USER_BORROW_GET_DOING_STATUS = "user_borrow.get_doing_status";// 获取当前借款状态信息
    public static final String ACTION_USER_BORROW_BORROW = "user_borrow.borrow";// 借款
    public static final String ACTION_USER_BORROW_SMS = "user_borrow.borrow_sms";// 借款短信

    /**
     * Card actions form two pairs, each pairing an SMS request with a bind request; one pair uses
     * bind_card and the other uses our_bind_card.
     */
    public static final String ACTION_USER_CARD_GET_ALL = "user_card.get_all";// 获取所有银行卡
    public static final String ACTION_USER_CARD_BIND_CARD_SMS = "user_card.bind_card_sms";// 绑卡短信
    public static final String ACTION_USER_CARD_BIND_CARD = "user_card.bind_card";// 绑卡
    public static final String ACTION_USER_CARD_OUR_BIND_CARD_SMS = "user_card.our_bind_card_sms";// 绑定本平台银行卡发送短信
    public static final String ACTION_USER_CARD_OUR_BIND_CARD = "user_card.our_bind_card";// 绑定本平台银行卡

    /**
     * School, dictionary and area data each have a get_version action beside a get_all action, all
     * under their own prefix.
     */
    public static final String ACTION_SCHOOL_GET_VERSION = "school.get_version";// 获取学校数据版本号
    public static final String ACTION_SCHOOL_GET_ALL = "school.get_all";// 获取学校信息

    public static final String ACTION_DICTIONARY_GET_VERSION = "dictionary.get_version";// 获取字典数据版本号
    public static final String ACTION_DICTIONARY_GET_ALL = "dictionary.get_all";// 获取字典信息

    public static final String ACTION_AREA_GET_VERSION = "area.get_version";// 获取地区数据版本号
    public static final String ACTION_AREA_GET_ALL = "area.get_all";// 获取地区数据

    /**
     * Wallet actions are one withdrawal request and two paged listings, one of withdrawals and one
     * of wallet changes.
     */
    public static final String ACTION_WALLET_TAKE_MONEY = "wallet.take_money";// 用户提现
    public static final String ACTION_WALLET_GET_TAKE_LIST_BY_PAGE = "wallet.get_take_list_by_page";// 获取用户提现记录，分页显示
    public static final String ACTION_WALLET_GET_LOG_BY_PAGE = "wallet.get_log_by_page";// 获取用户钱包变更记录，分页显示

    /**
     * Uses the user_borrow prefix although it is declared apart from the other borrowing actions;
     * it pages through finished borrows.
     */
    public static final String ACTION_USER_BORROW_GET_ENDED_BY_PAGE = "user_borrow.get_ended_by_page";// 获取用户已结束的借款记录，分页显示

    public static final String ACTION_AD_GET_ALL = "ad.get_all";// 获取广告数据

    /**
     * These three share the system prefix and cover business info, an update check and the server
     * list.
     */
    public static final String ACTION_SYSTEM_GET_BUSINESS_INFO = "system.get_business_info";// 获取系统业务信息
    public static final String ACTION_SYSTEM_CHECK_UPDATE = "system.check_update";// 检查需要更新的数据元素
    public static final String ACTION_SYSTEM_GET_SERVER_LIST = "system.get_server_list";// 获取服务器列表

    /**
     * Paged like the wallet and ended-borrow listings, but under the user_msg prefix.
     */
    public static final String ACTION_USER_MSG_GET_BY_PAGE = "user_msg.get_by_page";// 获取用户消息列表 分页显示
}
