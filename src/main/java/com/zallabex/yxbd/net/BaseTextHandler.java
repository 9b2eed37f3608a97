/*
 * Receives the encrypted text reply to one action request, decrypts it with DES, parses it as JSON
 * and passes the result to the FormActivity that made the request. The action name and dialog type
 * it was built with go along with the result. Network failures, and replies that cannot be
 * decrypted or parsed, both end in the activity's onFailure.
 */
package com.zallabex.yxbd.net;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.common.Encryption;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Http请求响应处理类
 */
public class BaseTextHandler extends TextHttpResponseHandler {
    private FormActivity mFormActivity = null;
    private String mAction = null;
    private int mDialogType = DialogType.DIALOG_TYPE_NONE;
    private String key = "";

    public BaseTextHandler(FormActivity formActivity, String action, int dialogtype, String sorcekey) {
        mFormActivity = formActivity;
        mAction = action;
        mDialogType = dialogtype;
        key = sorcekey;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        mFormActivity.onFailure(mAction, mDialogType);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // An exception thrown inside the activity's onSuccess is also caught in response, so it
        // counts as a failed attempt and can trigger the retry.
        boolean isok = response(key, responseString);

        // 用当前密钥解密失败时，改用默认密钥重试
        if ((!isok) && (!key.equalsIgnoreCase("YOUR_KEY"))) {
            isok = response("YOUR_KEY", responseString);
        }
        // Reached when both keys failed, or when the first key already was the fallback, compared
        // case-insensitively.
        if (!isok) {
            mFormActivity.onFailure(mAction, mDialogType);
        }
    }

    private boolean response(String key, String responseString) {
        boolean isok = false;
        try {
            String contentJson = Encryption.decryptDES(key, responseString);
            JSONObject response_json = new JSONObject(contentJson);
            mFormActivity.onSuccess(mAction, response_json, mDialogType);
            isok = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isok;
    }
}
