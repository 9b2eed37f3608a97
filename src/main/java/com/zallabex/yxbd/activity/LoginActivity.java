/*
 * Runs the phone-and-password login screen and, on success, the follow-up loading that prepares
 * the session. Releasing a touch on the login button validates the form, shows a loading dialog
 * and posts "user.login". responseSuccess then chains "user.get_all_info" and "user_card.get_all",
 * starting each from the previous reply. Only after the card list arrives does it close the
 * dialog, finish, broadcast login completion and open MainActivity. A JSON error at any step goes
 * to responseFailure, which drops the loading dialog, while the forget and register buttons
 * recolor on press and open their screens on release.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Services;
import com.zallabex.yxbd.common.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FormActivity implements View.OnClickListener, View.OnTouchListener {

	
	/**
	 * Layout inflated in onCreate; initView finds every widget through it, so it must be set
	 * before initView runs.
	 */
	View mView = null;
	LayoutInflater mLayoutInflater = null;
	/**
	 * Read from the "from_channel" extra and passed on unchanged to the Register screen.
	 */
	boolean isFromChannel = false;
	//认证所需
	EditText txtPhone = null;
	EditText txtPwd = null;
	Button btnLogin = null;
	Button btnForget = null;
	Button btnRegister = null;
	String versionName = null;
	

	/**
	 * Buttons get this activity as touch listener, not click listener; onClick is empty, so all
	 * button behavior lives in onTouch.
	 */
	private void initView() {
		txtPhone = (EditText)mView.findViewById(R.id.phone_et);
		txtPwd = (EditText)mView.findViewById(R.id.pw_et);
		btnLogin = (Button)mView.findViewById(R.id.login_btn);
		btnForget = (Button)mView.findViewById(R.id.forget_btn);
		btnLogin.setOnTouchListener(this);
		btnForget.setOnTouchListener(this);
		btnRegister = (Button)mView.findViewById(R.id.register_btn);
		btnRegister.setOnTouchListener(this);
		//回填信息
		if(checkEmpty(LocalUserData.getUserPhone())){
			txtPhone.setText(LocalUserData.getUserPhone());			
		}
	}
	
	/**
	 * Builds the "data" payload of the login request; the password goes out as Utils.MD5 of the
	 * typed text. If a put throws, the exception is printed and the partly filled object is still
	 * returned.
	 */
	private JSONObject getFormData(){
		JSONObject data = new JSONObject();
		try {
			data.put("phone", txtPhone.getText().toString());
			data.put("password", Utils.MD5(txtPwd.getText().toString()));
			data.put("platform", "AND");
			data.put("version", "1.0.3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	protected boolean isFormValid() {
		String phone = txtPhone.getText().toString();
		String pwd = txtPwd.getText().toString();
		// Phone is checked first; when it fails the password is not checked, so at most one field
		// shows an error.
		if(!Utils.checkPhoneNumber(phone)){
			txtPhone.requestFocus();
			String stError = getString(R.string.edit_error_phone);
			ForegroundColorSpan fgSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
			SpannableStringBuilder ssb = new SpannableStringBuilder(stError);
			// The span runs from index 0 to the message length, so the whole error text is red.
			ssb.setSpan(fgSpan, 0, stError.length(), 0);
			txtPhone.setError(ssb);
			return false;
		} 
		if(!Utils.checkPassword(pwd)){
			txtPwd.requestFocus();
			String stError = getString(R.string.edit_error_password);
			ForegroundColorSpan fgSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
			SpannableStringBuilder ssb = new SpannableStringBuilder(stError);
			ssb.setSpan(fgSpan, 0, stError.length(), 0);
			txtPwd.setError(ssb);
			return false;
		}
		return true;
	}

	@Override
	protected void init() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isFromChannel = getIntent().getBooleanExtra("from_channel", false);
		// Android requires window features to be requested before setContentView, which follows
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLayoutInflater = getLayoutInflater();
		mView = mLayoutInflater.inflate(R.layout.activity_login, null);
		initView();
		setContentView(mView);
		// These fields are assigned before super.onCreate, so they already hold their values when
		// FormActivity's onCreate runs.
		mNavigationCenterTextResourceID = R.string.nav_login;
		mIsLogin = true;
		mCanBack = getIntent().getBooleanExtra("cannot_back", false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void responseSuccess(String responseKey, JSONObject response) {
		try {
			if(responseKey == "user.login"){
				JSONObject data = response.getJSONObject("data");
				boolean isSuccess = data.getBoolean("success");
				if(!isSuccess){
					showToast(data.getString("msg"));
				}else{
					// The typed phone and password are saved locally, and the returned sid goes
					// into the static BaseActivity.mSid, shared with other activities.
					user.pwd = txtPwd.getText().toString();
					String sid = data.getString("sid");
					BaseActivity.mSid = sid;
					LocalUserData.setUserPhone(txtPhone.getText().toString());
					LocalUserData.setPassword(txtPwd.getText().toString());
					JSONObject postData = new JSONObject();
					postData.put("action", "user.get_all_info");
					postData.put("data", new JSONObject());
					request(postData, "user.get_all_info", -1);
				}
			}
			if(responseKey == "user.get_all_info"){
				JSONObject data = response.getJSONObject("data");
				// User info is stored before YxbdApp.initPath runs; the card list request follows.
				BaseActivity.setUserInfo(data);
				YxbdApp.initPath();
				JSONObject postData = new JSONObject();
				postData.put("action", "user_card.get_all");
				JSONObject param = new JSONObject();
				postData.put("data", param);
				request(postData, "user_card.get_all", -1);
			}
			if(responseKey == "user_card.get_all"){
				JSONArray list = response.getJSONArray("data");
				user.loadUserCardList(list);
				// The loading dialog made in onTouch is removed only here or in responseFailure,
				// so it stays up across all three requests.
				killDialog(DialogType.DIALOG_TYPE_LOADING);
				finish();
				sendBroadcast(new Intent(Services.SERVICE_LOGIN_CEOMPLETE));
				Intent i = new Intent(mContext, MainActivity.class);
				startActivity(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error takes the same failure path as a failed request, so the loading dialog
			// is dismissed.
			responseFailure(responseKey);
		}
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void responseFailure(String responseKey) {
		killDialog(DialogType.DIALOG_TYPE_LOADING);
		super.responseFailure(responseKey);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every branch returns false, so the touch is never consumed and the buttons keep their
		// normal press handling.
		int viewId = v.getId();
		if(viewId == R.id.forget_btn){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				btnForget.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.rate_calculator_amount_color)));
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				btnForget.setTextColor(Color.BLACK);
				Intent i = new Intent(mContext,ForgetPwActivity.class);
				startActivity(i);
			}
		}
		if(viewId == R.id.login_btn){
			// Login acts only on release; an invalid form stops here with the error already shown
			// by isFormValid.
			if(event.getAction() == MotionEvent.ACTION_UP){
				//校验表单
				if(!isFormValid()){
					return false;
				}
				createDialog(DialogType.DIALOG_TYPE_LOADING,-1);
				try {
					JSONObject postData = new JSONObject();
					postData.put("action", "user.login");
					postData.put("data", getFormData());
					request(postData, "user.login", -1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(viewId == R.id.register_btn){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				btnRegister.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.rate_calculator_amount_color)));
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				btnRegister.setTextColor(Color.BLACK);
				Intent i_register = new Intent(mContext, Register.class);
				i_register.putExtra("from_channel", isFromChannel);
				startActivity(i_register);
			}
		}
		return false;
	}

}
