/*
 * Reads facts about the installed app through PackageManager and the application info: version
 * name and code, manifest meta-data values, the icon, resource IDs looked up by name through
 * reflection, and whether external storage is mounted. Lookups that fail return "", 0 or null
 * instead of throwing.
 */
package com.zallabex.yxbd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

/**
 * 应用包信息
 */
public class PackUtil {

	/**
	 * 版本名称
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the app's own package should not fail; if it does, the name is "" and the
			// code is 0.
			return "";
		}
	}

	/**
	 * 版本号
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 应用ID（meta-data app_id，未配置时为0）
	 */
	public static int getAppId(Context context) {
		Object appId = getMetaData(context, "app_id");
		// A numeric manifest meta-data value is stored as an Integer, so for example a manifest
		// value of 1001 gives 1001, while a string value or no entry gives 0.
		return appId instanceof Integer ? (Integer) appId : 0;
	}

	/**
	 * 渠道号（meta-data UMENG_CHANNEL）
	 */
	public static String getChn(Context context) {
		Object chn = getMetaData(context, "UMENG_CHANNEL");
		// toString turns a numeric channel such as 1001 into "1001"; a missing entry gives "".
		return chn == null ? "" : chn.toString();
	}

	/**
	 * 读取application的meta-data，没有时返回null
	 */
	public static Object getMetaData(Context context, String name) {
		try {
			// Without the GET_META_DATA flag the returned info carries no meta-data bundle, so
			// that flag is required here.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the manifest declares no meta-data at all.
			return metaData == null ? null : metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 应用图标资源ID
	 */
	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	/**
	 * 按名称取资源ID（通过包的R类），找不到时返回0
	 *
	 * @param packageName 包名
	 * @param type 资源类型，如layout、id、string
	 * @param name 资源名
	 */
	public static int getResourseIdByName(String packageName, String type, String name) {
		try {
			// Builds a nested class name such as "com.example.R$layout" and reads the static int
			// field of that name; any missing class or field, or any other failure, gives 0.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean checkExistSDCard() {
		// Only the MEDIA_MOUNTED state counts; read-only or absent storage returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
