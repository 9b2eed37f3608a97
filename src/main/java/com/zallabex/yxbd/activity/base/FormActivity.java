/*
 * Layers JSON requests over BaseActivity: request shows the chosen dialog and posts the parameters
 * through HttpUtil with a session id and an encryption key; onSuccess and onFailure close the
 * dialog and route the outcome to responseSuccess or responseFailure. A response with error_code 1
 * triggers a silent re-login with stored credentials, after which the last ordinary request is
 * resent with the new session id. onSubmit checks the network and form before calling the
 * subclass's onRequest.
 */
package com.zallabex.yxbd.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.LoginActivity;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.net.BaseTextHandler;
import com.zallabex.yxbd.net.HttpUtil;
import com.zallabex.yxbd.net.UrlConfig;
import com.zallabex.yxbd.util.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity的基类，封装了网络请求事件
 */
public abstract class FormActivity extends BaseActivity {

    /**
     * lastAction and lastRequestData hold the request to resend after re-login; isAutoLogin marks
     * that a re-login is in progress.
     */
    private String lastAction = "";
    private JSONObject lastRequestData = null;
    private boolean isAutoLogin = false;

    /**
     * 数据请求成功后，调用此方法
     *
     * @param action 请求的操作
     * @param json   返回的JSON数据
     */
    public void onSuccess(String action, JSONObject json, int dialogID) {
        if (dialogID != DialogType.DIALOG_TYPE_NONE) {
            killDialog(dialogID);
        }
        // A missing or non-integer error_code leaves 0, so the response goes to the ordinary
        // success path.
        int error_code = 0;
        try {
            error_code = json.getInt("error_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Clearing mSid first makes the login request go out without a sid and with the default
        // key.
        if (error_code == 1) {
            lastAction = action;
            isAutoLogin = true;
            mSid = "";
            autoLogin();
        } else {
            // While re-login is pending, only the user.login response is intercepted; other
            // responses reach responseSuccess as usual.
            if (isAutoLogin) {
                if (action.equalsIgnoreCase("user.login")) {
                    try {
                        JSONObject data = json.getJSONObject("data");
                        boolean success = data.getBoolean("success");
                        if (success) {
                            String sid = data.getString("sid");
                            // mSid is set before resending so requestData builds the sid parameter
                            // and key from it; isAutoLogin stays true during the resend, which
                            // keeps lastRequestData from being overwritten.
                            mSid = sid;
                            request(lastRequestData, lastAction);
                            lastAction = "";
                            isAutoLogin = false;
                        } else {
                            DialogHelper.Alert(mContext, "提示", "登录会话已过期，请重新登录", "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mSid = "";
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isAutoLogin = false;
                        responseFailure(lastAction);
                    }
                } else {
                    responseSuccess(action, json);
                }
            } else {
                responseSuccess(action, json);
            }
        }
    }

    public void autoLogin() {
        JSONObject params;
        try {
            params = new JSONObject();
            params.put("action", "user.login");
            JSONObject data = new JSONObject();
            String phone = LocalUserData.getUserPhone();
            // The stored password is sent as its MD5 hash; no dialog is shown for this background
            // login.
            String pwd = Utils.MD5(LocalUserData.getPassword());
            data.put("phone", phone);
            data.put("password", pwd);
            data.put("platform", "AND");
            data.put("version", "1.0.3");
            params.put("data", data);
            request(params, "user.login", DialogType.DIALOG_TYPE_NONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据请求失败后，调用此方法
     *
     * @param action 请求的操作
     */
    public void onFailure(String action, int dialogID) {
        if (dialogID != DialogType.DIALOG_TYPE_NONE) {
            killDialog(dialogID);
        }
        responseFailure(action);
    }

    public void responseFailure(String action) {
        showToast(R.string.app_error_server);
    }

    /**
     * 响应成功后的调用方法
     *
     * @param action 请求的操作
     * @param json   请求得到的JSON数据
     */
    public abstract void responseSuccess(String action, JSONObject json);

    /**
     * 发送请求
     *
     * @param params 请求参数
     * @param action 请求的Action
     */
    public void request(JSONObject params, String action) {
        request(params, action, DialogType.DIALOG_TYPE_LOADING);
    }

    public void request(JSONObject params, String action, int dialogID) {
        // -1 shows the dialog with no Bundle and skips DIALOG_TYPE_NONE.
        createDialog(dialogID, -1);

        requestData(params, action);
    }

    /**
     * 请求Action读取相应的数据
     *
     * @param params 请求的参数
     */

    private void requestData(JSONObject params, String action) {
        String sid = "";
        String des = "YOUR_KEY";
        // Only ordinary requests are remembered, so the login request never replaces the one to
        // resend.
        if (!isAutoLogin) {
            lastRequestData = params;
        }
        if (Utils.isNotEmpty(mSid)) {
            sid = "sid=" + mSid;
            // The key is user.pwd padded with zeros and cut to 8 characters: "abc" gives
            // "abc00000", "abcdefghij" gives "abcdefgh".
            des = (user.pwd + "00000000").substring(0, 8);
        }
        if (action.equalsIgnoreCase("system.get_server_list")) {
            // The handler is always built with DIALOG_TYPE_LOADING, whatever dialog id request was
            // given; the server-list action goes to the production entry of SERVER_URL_MAP, others
            // to HttpUtil's default.
            HttpUtil.postJson(this, params, new BaseTextHandler(this, action, DialogType.DIALOG_TYPE_LOADING, des), sid, des, UrlConfig.SERVER_URL_MAP.get("production"));
        } else {
            HttpUtil.postJson(this, params, new BaseTextHandler(this, action, DialogType.DIALOG_TYPE_LOADING, des), sid, des);
        }
    }

    /**
     * 响应[提交]按钮的点击事件
     */
    protected void onSubmit() {
        if (!checkNetwork(mContext)) {
            showToast(R.string.app_error_network);
        } else if (isFormValid()) {
            onRequest();
        }
    }

    /**
     * 检查网络是否连接到互联网，当没有网络连接的设备调用此方法会一直返回false
     *
     * @return true - 已联网, false - 未联网
     */
    protected boolean checkNetwork(Context context) {
        @SuppressWarnings("static-access")
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] info = connMgr.getAllNetworkInfo();
            if (info != null) {
                // Returns true as soon as any network reports CONNECTED; a null manager or list
                // gives false.
                for (int i = 0, len = info.length; i < len; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查用户输入的数据项是否合法
     *
     * @return true - 合法, false - 非法
     */
    protected abstract boolean isFormValid();

    /**
     * 表单验证成功后，调用此方法
     */
    protected abstract void onRequest();
}
