/*
 * Wraps one shared AsyncHttpClient, configured once in a static block with an 11-second timeout
 * and a fixed user agent, behind static helpers. The get overloads pass straight through to it.
 * postJson encrypts a JSON body with DES under the caller's key, posts it as a UTF-8 entity
 * labelled application/json, and hands the raw reply to the given handler.
 */
package com.zallabex.yxbd.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.common.Encryption;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpUtil {
    private static final String USER_AGENT_APP = "YXAPP";// Ua定义
    private static final String JSON_CONTENT_TYPE = "application/json";
    /**
     * Shared by every call, so headers and settings placed on it apply to all later requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        /**
         * 设置超时时间（11s）
         */
        client.setTimeout(11 * 1000);
        /**
         * 设置UserAgent
         */
        client.setUserAgent(USER_AGENT_APP);
    }

    /**
     * API接口地址
     */
    public static String API_URL = "";

    /**
     * API_URL starts empty and is public and mutable; for the action user.login the result is
     * API_URL followed by ?user.login, or just ?user.login until API_URL is set.
     */
    public static String getFullUrl(String action) {
        return API_URL + "?" + action;
    }

    public static void get(String urlString, AsyncHttpResponseHandler res) {
        client.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        client.get(urlString, params, res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res) {
        client.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params,
                           JsonHttpResponseHandler res) {
        client.get(urlString, params, res);
    }

    public static void get(String urlString, BinaryHttpResponseHandler responseHandler) {
        client.get(urlString, responseHandler);
    }


    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void postJson(BaseActivity activity, JSONObject json,
                                ResponseHandlerInterface responseHandler, String action, String key) {
        try {
            // The encrypted string, not the JSON text, becomes the body, even though the content
            // type says JSON.
            String base64EncryptStr = Encryption.encryptDES(key, json.toString());
            StringEntity jsonEntity = new StringEntity(base64EncryptStr,
                    "UTF-8");
            String url;
            // An empty action posts to the bare base URL, but a null action is not empty here and
            // would be appended as the text null.
            if (!"".equals(action)) {
                url = API_URL + "?" + action;
            } else {
                url = API_URL;
            }

            // addHeader stores the header on the shared client rather than on this request, so
            // every later request through the client carries it too.
            client.addHeader("chartset", "UTF-8");
            client.post(activity, url, jsonEntity, JSON_CONTENT_TYPE,
                    responseHandler);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求指定地址接口请求
     *
     * @param activity
     * @param json
     * @param responseHandler
     * @param action
     * @param key
     * @param apiUrl
     */
    public static void postJson(BaseActivity activity, JSONObject json,
                                ResponseHandlerInterface responseHandler, String action, String key, String
                                        apiUrl) {
        // Same steps as the other postJson, except that the caller's apiUrl replaces API_URL as
        // the base.
        try {
            String base64EncryptStr = Encryption.encryptDES(key, json.toString());
            StringEntity jsonEntity = new StringEntity(base64EncryptStr,
                    "UTF-8");
            String url;
            if (!"".equals(action)) {
                url = apiUrl + "?" + action;
            } else {
                url = apiUrl;
            }

            client.addHeader("chartset", "UTF-8");
            client.post(activity, url, jsonEntity, JSON_CONTENT_TYPE,
                    responseHandler);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
