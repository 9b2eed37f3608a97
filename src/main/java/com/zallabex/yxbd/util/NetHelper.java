/*
 * Provides a connectivity check and a blocking HTTP POST that sends a UTF-8 body and returns the
 * whole reply as a UTF-8 string.
 */
package com.zallabex.yxbd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络帮助类
 */
public class NetHelper {

	/**
	 * 检查网络是否已连接
	 */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * POST请求
	 *
	 * @param url 地址
	 * @param body 请求内容（UTF-8）
	 * @return 返回内容
	 */
	public static String httpPost(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connecting and each read may take up to 11 seconds, after which a
		// SocketTimeoutException, an IOException, reaches the caller.
		conn.setConnectTimeout(11 * 1000);
		conn.setReadTimeout(11 * 1000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		// HttpURLConnection throws an IOException here for error statuses such as 404 or 500, so
		// those reply bodies are never returned.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			result.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// The reply is decoded as UTF-8 whatever charset the server declares.
		return result.toString("UTF-8");
	}
}
