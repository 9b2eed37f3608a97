/*
 * Edits the user's QQ number. The submit button calls the base class onSubmit, and isFormValid
 * copies the text into the qq field and flags an empty entry. onRequest sends that value under
 * action user.save_qq_info, and responseSuccess saves it on user and closes with RESULT_OK. The qq
 * field is shared state, so it holds the submitted text only after isFormValid has run. init fills
 * the box from user when qqCheck is set.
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

public class ProfileAlterNetworkQQ extends FormActivity implements OnClickListener{
    EditText etQQAccount;
    Button btnComite;
    String qq="";
    @Override
    protected boolean isFormValid() {
	boolean flag = false;
	qq = etQQAccount.getText().toString();
	// When checkEmpty rejects the text, a red-spanned error is put on the field, focus moves
	// there, and false is returned.
	if(!super.checkEmpty(qq)){
	    ForegroundColorSpan fgcspan = new ForegroundColorSpan(getResources().getColor(R.color.red));
	    SpannableStringBuilder ssbuilder = new SpannableStringBuilder(
		    getString(R.string.alipay_empty));
	    ssbuilder.setSpan(fgcspan, 0, getString(R.string.alipay_empty)
		    .length(), 0);
	    etQQAccount.setError(ssbuilder);
	    etQQAccount.requestFocus();
	} else {
	    flag = true;
	}
	return flag;
    }

    @Override
    protected void onRequest() {
	try {
	    JSONObject request = new JSONObject();
	    // The body sent is the action plus data.qq_info.qq. The second argument to request is the
	    // same action name that responseSuccess tests.
	    request.put("action", "user.save_qq_info");
	    JSONObject data = new JSONObject();
	    data.put("qq_info", getFormData());
	    request.put("data", data);
	    super.request(request, "user.save_qq_info");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void responseSuccess(String action, JSONObject json) {
	try {
	    if (action == "user.save_qq_info") {
		JSONObject data = json.getJSONObject("data");
		boolean success = data.getBoolean("success");
		// On failure the server msg is toasted and the screen stays open.
		if (!success) {
		    showToast(data.getString("msg"));
		}else {
		    // The if guards only setQQ. qqCheck is set to 0 on every success.
		    if(Utils.isNotEmpty(qq))
		    user.setQQ(qq);
		    user.qqCheck="0";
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

	// The box is prefilled only when qqCheck is non-empty, which a successful save ensures by
	// setting it to 0.
	if(Utils.isNotEmpty(user.qqCheck)){
	    etQQAccount.setText(user.getQQ());
	}
    }

    private void initView() {
	etQQAccount = (EditText) findViewById(R.id.qq_account);
	btnComite = (Button) findViewById(R.id.commit_qq);
	btnComite.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setContentView(R.layout.activity_qq_input);
	mTitle = "QQ号";
	super.onCreate(savedInstanceState);
    }

    private JSONObject getFormData() {
	JSONObject formData = new JSONObject();
	try {
	    formData.put("qq", qq);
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
