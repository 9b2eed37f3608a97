/*
 * Resets a password using an SMS code. The auth-code button's callback requests a code for the
 * entered phone, and the submit button validates the phone, code and new password, then sends them
 * as "user.check_get_password_sms". responseSuccess tells the two replies apart by action string;
 * only a successful check reply closes the page with RESULT_OK. The voice-code button only shows
 * an information dialog.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.views.AuthCodeButton;
import com.zallabex.yxbd.views.AuthCodeButtonClickListner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description:重置密码页面
 */
public class ForgetPwActivity extends FormActivity implements
		android.view.View.OnClickListener, android.view.View.OnTouchListener {

	
	Activity mActivity =null;
	InputMethodManager mInputMethodManger = null;
	EditText txtPhone = null;
	EditText txtPwd = null;
	EditText txtCode = null;
	EditText txtIdCard = null;

	Button btnSubmit = null;
	Button btnForget = null;
	Button btnRegister = null;
	AuthCodeButton authCodeButton =null;
	Button btnSendVoiceCode = null;

	/**
	 * Checks fields in a fixed order and stops at the first failure, so only one field gets focus
	 * and a red error message; e.g. a phone is entered and the code is "12345", so it fails on the
	 * code and the password is not checked.
	 */
	@Override
	protected boolean isFormValid() {
		if (!Utils.isNotEmpty(txtPhone.getText().toString())) {
			txtPhone.requestFocus();
			String strError = getString(R.string.edit_error_phone);
			ForegroundColorSpan fgcspanTxt1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
			SpannableStringBuilder ssbuilderTxt1 = new SpannableStringBuilder(strError);
			ssbuilderTxt1.setSpan(fgcspanTxt1, 0, strError.length(), 0);
			txtPhone.setError(ssbuilderTxt1);

			return false;
		}

		else if (txtCode.getText().toString().length() != 6 || !Utils.isInt(txtCode.getText().toString())) {
			txtCode.requestFocus();
			String strError = getString(R.string.edit_error_authcode);
			ForegroundColorSpan fgcspanTxt1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
			SpannableStringBuilder ssbuilderTxt1 = new SpannableStringBuilder(strError);
			ssbuilderTxt1.setSpan(fgcspanTxt1, 0, strError.length(), 0);
			txtCode.setError(ssbuilderTxt1);
			return false;
		}
		else if(!Utils.checkPassword(txtPwd.getText().toString())){
			txtPwd.requestFocus();
			String strError = getString(R.string.edit_error_password);
			ForegroundColorSpan fgcspanTxt1 = new ForegroundColorSpan(getResources().getColor(R.color.red));
			SpannableStringBuilder ssbuilderTxt1 = new SpannableStringBuilder(strError);
			ssbuilderTxt1.setSpan(fgcspanTxt1, 0, strError.length(), 0);
			txtPwd.setError(ssbuilderTxt1);
			return false;
		}
		return true;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void init() {
		showLeftButton();
		mNavigationLayout.setCenterTextColor(R.color.black);
		
		txtPhone = (EditText) findViewById(R.id.phone_et);
		authCodeButton = (AuthCodeButton) findViewById(R.id.auth_btn);
		txtCode = (EditText) findViewById(R.id.code_et);
		txtIdCard = (EditText)findViewById(R.id.idcard_et);
		txtPwd = (EditText) findViewById(R.id.newpw_et);
		btnSubmit = (Button)findViewById(R.id.submit_btn);
		btnSendVoiceCode = (Button)findViewById(R.id.send_voice_code);
		
		// Prefills the phone from the logged-in user when there is one.
		if(this.getLoginUser()!=null){
			txtPhone.setText(this.getLoginUser().getPhone());
		}
		
		authCodeButton.setOnAuthCodeButtonClickListener(new AuthCodeClickCallback(this));
		btnSubmit.setOnClickListener(this);
		btnSendVoiceCode.setOnClickListener(this);
	}

	
	/**
	 * Handles the auth-code button: with a phone entered it marks the button active and requests
	 * an SMS code; with none it marks it inactive and puts an error on the phone field.
	 */
	class AuthCodeClickCallback implements AuthCodeButtonClickListner{
		private ForgetPwActivity mForgetPwActivity=null;
		AuthCodeClickCallback(ForgetPwActivity fpa){
			mForgetPwActivity=fpa;
		}
		@Override
		public void send(View v) {
			String phone = mForgetPwActivity.txtPhone.getText().toString();
			if (Utils.isNotEmpty(phone)) {
				mForgetPwActivity.authCodeButton.setActivie(true);
				try {
					JSONObject obj = new JSONObject();
					obj.put("action", "user.get_password_sms");

					JSONObject data = new JSONObject();
					data.put("phone", phone);
					obj.put("data", data);

					mForgetPwActivity.request(obj, "user.get_password_sms");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				mForgetPwActivity.authCodeButton.setActivie(false);
				mForgetPwActivity.txtPhone.requestFocus();
				String strError =mForgetPwActivity.getString(R.string.edit_error_mobphone);
				ForegroundColorSpan fgcspanTxt = new ForegroundColorSpan(mForgetPwActivity.getResources().getColor(R.color.red));
				SpannableStringBuilder ssbuilderTxt = new SpannableStringBuilder(strError);
				ssbuilderTxt.setSpan(fgcspanTxt, 0, strError.length(), 0);
				mForgetPwActivity.txtPhone.setError(ssbuilderTxt);
			}
		}
	}
	
	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		// A successful check reply shows the success toast and closes with RESULT_OK; a reply that
		// cannot be parsed shows the generic server-error toast.
		if (action == "user.check_get_password_sms") {
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast(R.string.toast_pw_success);
					setResult(Activity.RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(R.string.app_error_server);
			}
		}
		// For the code request only a failure is reported, showing the server's msg; success gives
		// no feedback here.
		if(action == "user.get_password_sms"){
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpw);
		// Set before super.onCreate; the input-method manager and mActivity are only assigned
		// after it returns.
		mNavigationCenterTextResourceID = R.string.reset_pawwdord;
		super.onCreate(savedInstanceState);
		mInputMethodManger = (InputMethodManager) this.getSystemService(ForgetPwActivity.INPUT_METHOD_SERVICE);
		mActivity = this;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed, so normal view handling still happens.
		return false;
	}

	/**
	 * Builds the payload of the reset check from the phone, new password and SMS code; the ID-card
	 * field is not included.
	 */
	private JSONObject getFormData() {
		JSONObject data = new JSONObject();

		try {
			data.put("phone", txtPhone.getText().toString());
			data.put("password", txtPwd.getText().toString());
			data.put("check_code", txtCode.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.submit_btn:
			// Submit recolors its text on every tap, whether or not validation then passes.
			btnSubmit.setTextColor(getResources().getColor(R.color.rate_calculator_amount_color));
			
			if (isFormValid()) {
				try {
					JSONObject req = new JSONObject();
					req.put("action", "user.check_get_password_sms");
					req.put("data", getFormData());

					request(req, "user.check_get_password_sms");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
			// With no phone entered this shows the phone error; otherwise it only opens an
			// information dialog, whose button does nothing beyond closing it.
			case R.id.send_voice_code:
				String phone = txtPhone.getText().toString();
				if(!Utils.isNotEmpty(phone)){
					txtPhone.requestFocus();
					String strError =this.getString(R.string.edit_error_mobphone);
					ForegroundColorSpan fgcspanTxt = new ForegroundColorSpan(getResources().getColor(R.color.red));
					SpannableStringBuilder ssbuilderTxt = new SpannableStringBuilder(strError);
					ssbuilderTxt.setSpan(fgcspanTxt, 0, strError.length(), 0);
					txtPhone.setError(ssbuilderTxt);
				}else{
					new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).setMessage(getString(R.string.voice_validcode_message)).setTitle(R.string.voice_validcode_title)
					.setPositiveButton("好", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
				
						}
					}).show();
				}
				break;	
		default:
			break;
		}
	}

	@Override
	protected void onRequest() {

	}
}
