/*
 * Intent action strings that mark the completion of login and of logout.
 */
package com.zallabex.yxbd.common;

public class Services {

	/**
	 * 登录完成
	 */
	public static final String SERVICE_LOGIN_CEOMPLETE = "com.zallabex.yxbd.ACTION_LOGIN_COMPLETE";
	
	/**
	 * 退出登录
	 */
	public static final String SERVICE_LOGOUT_CEOMPLETE = "com.zallabex.yxbd.ACTION_LOGOUT_COMPLETE";
}
