/*
 * Stores the app's user settings and local-data markers as key/value pairs in the default shared
 * preferences, through static getters and setters. init must run before any other method, since
 * every accessor reads the one static preferences field and throws a NullPointerException while it
 * is null. Each setter opens an editor, writes one key and commits synchronously, ignoring the
 * returned success flag. When a key was never written, getters return a fixed fallback: null for
 * most strings, false for most flags, true for the first-start flag. The server list is kept as
 * one '|'-joined string and split back into a set when read.
 */
package com.zallabex.yxbd.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.zallabex.yxbd.application.YxbdApp;

import java.util.HashSet;
import java.util.Set;

public class LocalUserData {

	/**
	 * Shared by every method; stays null until init is called.
	 */
	private static SharedPreferences mSharedPreferences = null;
	private static final String YX_USER_CODE = "yx_user_code";  					// 用户登录码
	private static final String YX_USER_PHONE = "yx_user_phone";  				// 用户手机号
	private static final String YX_USER_PASSWORD = "yx_user_pwd";  				// 用户密码
	private static final String YX_NEED_USER_GESTURE = "yx_need_gesture";  		// 是否需要启动手势密码
	private static final String YX_DICTIONARY_DB_ALREADY = "yx_dictionary_db_already";	// 数据字典是否导入到本地数据库
	private static final String YX_AREA_DB_ALREADY = "yx_area_db_already";		// 地区信息是否导入到本地数据库
	private static final String YX_SCHOOL_DB_ALREADY = "yx_school_db_already";	// 学校信息是否导入到本地数据库
	private static final String YX_SERVER_LIST = "yx_server_list";  					//服务器列表
	private static final String YX_AREA_VERSION = "yx_area_version";  			// 在线地区版本号
	private static final String YX_DICTIONARY_VERSION = "yx_dictionary_version"; // 在线数据字典版本号
	private static final String YX_USER_PIC_PATH = "yx_user_pic_path";
	private static final String YX_BANNER_PIC_PATH = "yx_banner_pic_path";
	private static final String YX_SCHOOL_VERSION = "yx_school_version"; // 学校版本号
	private static final String YX_START_FISTTIME = "yx_start_firsttime"; //程序是否第一次启动

	/**
	 * Only the first call takes effect; later contexts are ignored because the field is already
	 * set.
	 */
	public static void init(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
	
	public static String getSchoolVersion() {
		return mSharedPreferences.getString(YX_SCHOOL_VERSION, null);
	}

	public static void setSchoolVersion(String schoolVersion) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putString(YX_SCHOOL_VERSION, schoolVersion);
		localEditor.commit();
	}
	
	
	public static String getUserPicPath() {
		// Falls back to the application's user image path when no path has been stored.
		return mSharedPreferences.getString(YX_USER_PIC_PATH, YxbdApp.getUserImagePath());
	}

	/**
	 * Each banner has its own key, formed by appending the index, so index 2 reads
	 * yx_banner_pic_path2.
	 */
	public static String getBannerPicPath(int index) {
		return mSharedPreferences.getString(YX_BANNER_PIC_PATH + index, null);
	}
	
	public static String getUserCode() {
		return mSharedPreferences.getString(YX_USER_CODE, null);
	}
	
	public static boolean getNeedGesture() {
		return mSharedPreferences.getBoolean(YX_NEED_USER_GESTURE, false);
	}

	public static String getUserPhone() {
		return mSharedPreferences.getString(YX_USER_PHONE, null);
	}

	public static void setUserPhone(String userPhone) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putString(YX_USER_PHONE, userPhone);
		localEditor.commit();
	}
	
	public static void setPassword(String password) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putString(YX_USER_PASSWORD, password);
		localEditor.commit();
	}
	public static String getPassword() {
		return mSharedPreferences.getString(YX_USER_PASSWORD, null);
	}
	
	public static boolean dictionaryDbAlready() {
		return mSharedPreferences.getBoolean(YX_DICTIONARY_DB_ALREADY, false);
	}

	public static void setDictionaryDbAlready(boolean alreay) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putBoolean(YX_DICTIONARY_DB_ALREADY, alreay);
		localEditor.commit();
	}

	public static boolean areaDbAlready() {
		return mSharedPreferences.getBoolean(YX_AREA_DB_ALREADY, false);
	}

	public static void setAreaDbAlready(boolean alreay) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putBoolean(YX_AREA_DB_ALREADY, alreay);
		localEditor.commit();
	}
	
	public static boolean schoolDbAlready() {
		return mSharedPreferences.getBoolean(YX_SCHOOL_DB_ALREADY, false);
	}

	public static void setSchoolDbAlready(boolean alreay) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putBoolean(YX_SCHOOL_DB_ALREADY, alreay);
		localEditor.commit();
	}
	
	/**
	 * Defaults to true, so a fresh install reports a first start until setStartFirstTime(false)
	 * has been written.
	 */
	public static boolean startFirstTime() {
		return mSharedPreferences.getBoolean(YX_START_FISTTIME, true);
	}

	/**
	 * The parameter is boxed, so passing null throws a NullPointerException when putBoolean
	 * unboxes it.
	 */
	public static void setStartFirstTime(Boolean alreay) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putBoolean(YX_START_FISTTIME, alreay);
		localEditor.commit();
	}
	
	public static String getAreaVersion() {
		return mSharedPreferences.getString(YX_AREA_VERSION, null);
	}

	public static void setAreaVersion(String areaVersion) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putString(YX_AREA_VERSION, areaVersion);
		localEditor.commit();
	}

	public static String getDictionaryVersion() {
		return mSharedPreferences.getString(YX_DICTIONARY_VERSION, null);
	}

	public static void setDictionaryVersion(String dictionaryVersion) {
		Editor localEditor = mSharedPreferences.edit();
		localEditor.putString(YX_DICTIONARY_VERSION, dictionaryVersion);
		localEditor.commit();
	}

	public static Set<String> getServerList() {
		// An absent key reads as the empty string, which gives an empty set rather than null.
		String servers = mSharedPreferences.getString(YX_SERVER_LIST, "");
		Set<String> set = new HashSet<String>();
		if(!servers.isEmpty()) {
			// The bar is escaped because split takes a regex, and an unescaped '|' would split
			// between every character.
			for(String s : servers.split("\\|")) {
				// Empty pieces from doubled bars are dropped, so "a||b" gives {a, b}.
				if(!s.isEmpty())
					set.add(s);
			}
			return set;
		}
		return set;
	}

	public static void setServerList(Set<String> serverIps) {
		Editor localEditor = mSharedPreferences.edit();
		String servers = "";
		// A null or empty set writes nothing, so the commit leaves the previously stored list in
		// place.
		if(serverIps!=null && !serverIps.isEmpty()) {
			Object[] objs = serverIps.toArray();
			int count = objs.length;
			int index = 0;
			// Joins in the set's iteration order, with a bar between items but none after the
			// last: {a, b} becomes "a|b". An item that itself contains '|' is read back as two
			// items.
			for(Object obj : objs) {
				index++;
				servers+=obj.toString();
				if(index<count)
					servers+="|";
			}
			localEditor.putString(YX_SERVER_LIST, servers);
		}
		localEditor.commit();
	}
}
