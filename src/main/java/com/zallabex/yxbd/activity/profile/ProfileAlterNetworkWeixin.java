/*
 * Edits the user's Weixin account in the same way as the QQ screen. The commit button calls
 * onSubmit, and isFormValid stores the text in weixin and marks an empty entry. onRequest posts it
 * as user.save_weixin_info, and a successful reply updates user, sets weixinCheck and finishes
 * with RESULT_OK. Because weixin is only refreshed in isFormValid, getFormData sends whatever that
 * method last read.
 */
package com.zallabex.yxbd.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileAlterNetworkWeixin extends FormActivity implements
	OnClickListener {
    EditText etWeixinAccount;
    Button btnCommitWeixin;
    String weixin = "";

    @Override
    protected boolean isFormValid() {
	boolean flag = false;
	weixin = etWeixinAccount.getText().toString();
	// An empty entry gets a red error message on the field and takes focus, and the method returns
	// false.
	if (!super.checkEmpty(weixin)) {
	    ForegroundColorSpan fgcspan = new ForegroundColorSpan(getResources().getColor(R.color.red));
	    SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
		    getString(R.string.alipay_empty));
	    ssbuilder.setSpan(fgcspan, 0, getString(R.string.alipay_empty)
		    .length(), 0);
	    etWeixinAccount.setError(ssbuilder);
	    etWeixinAccount.requestFocus();
	} else {
	    flag = true;
	}

	return flag;
    }

    @Override
    protected void onRequest() {
	try {

	    JSONObject request = new JSONObject();
	    // The request has action user.save_weixin_info with data.weixin_info.weixin. A
	    // JSONException is only printed, and super.request is not reached.
	    request.put("action", "user.save_weixin_info");
	    JSONObject data = new JSONObject();
	    data.put("weixin_info", getFormData());
	    request.put("data", data);
	    super.request(request, "user.save_weixin_info");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void responseSuccess(String action, JSONObject json) {
	try {
	    if (action == "user.save_weixin_info") {
		JSONObject data = json.getJSONObject("data");
		boolean success = data.getBoolean("success");
		// A false success flag shows the server message and keeps the screen open for another try.
		if (!success) {
		    showToast(data.getString("msg"));
		} else {
		    // Only setWeixin is under the if. weixinCheck becomes 0 on every successful reply.
		    if (Utils.isNotEmpty(weixin))
			user.setWeixin(weixin);
		    user.weixinCheck = "0";
		    showToast("提交成功");
		    setResult(Activity.RESULT_OK);
		    finish();
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    @Override
    protected void init() {
	showLeftButton();
	initView();
	bindData();
    }

    private void bindData() {
	// Fills the box from user only if weixinCheck is non-empty.
	if (Utils.isNotEmpty(user.weixinCheck)) {
	    etWeixinAccount.setText(user.getWeixin());
	}
    }

    private void initView() {
	etWeixinAccount = (EditText) findViewById(R.id.weixin_account);
	btnCommitWeixin = (Button) findViewById(R.id.commit_weixin);
	btnCommitWeixin.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setContentView(R.layout.activity_weixin_input);
	mTitle = "微信号";
	super.onCreate(savedInstanceState);

    }

    private JSONObject getFormData() {
	JSONObject formData = new JSONObject();
	try {
	    formData.put("weixin", weixin);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return formData;

    }

    @Override
    public void onClick(View v) {
	onSubmit();
    }
}
