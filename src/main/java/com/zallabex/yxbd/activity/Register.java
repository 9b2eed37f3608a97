/*
 * Registration screen where the user enters a phone number, a six-digit SMS code and a password,
 * and must keep the agreement box ticked. Lifting a finger on the commit button runs isFormValid
 * and, if it passes, sends a "user.check_reg_sms" request built from getFormData. responseSuccess
 * then chains the replies. A successful check stores the session id and credentials and asks for
 * "user.get_all_info", and that reply fills the shared user info and opens MainActivity. The
 * agreement and privacy buttons open RegisterContact and RegisterPrivllige.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Services;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.views.AuthCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
@SuppressLint("ResourceAsColor")
public class Register extends FormActivity implements View.OnClickListener,
		View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

	LayoutInflater mLayoutInflater = null;

	View mView = null;

	// 渠道
	String mChannel = null;

	EditText txtPhone = null;

	EditText txtCode = null;

	EditText txtPassword = null;

	AuthCodeButton authCodeButton = null;

	Button btnCommit = null;

	Button btnReadContact = null;

	CheckBox chkSelectCb = null;

	Button btnReadPrivillge = null;

	// 版本名
	String versionName = null;

	/**
	 * Read from the launching intent on every onResume, and forwarded to MainActivity as
	 * "from_channel" once registration completes.
	 */
	private boolean isFromChannel = false;

	// 取得表单数据
	private JSONObject getFormData() {
		// Values are taken raw from the three inputs. If a JSONException occurs, the keys already
		// put stay and the object is still returned.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("phone", txtPhone.getText().toString());
			jsonObject.put("password", txtPassword.getText().toString());
			jsonObject.put("check_code", txtCode.getText().toString());
			jsonObject.put("platform", "AND");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	// 注册页面控件及事件初始化
	private void initView() {
		mNavigationCenterTextResourceID = R.string.nav_register2;

		txtPhone = (EditText) mView.findViewById(R.id.phone_et);

		txtCode = (EditText) mView.findViewById(R.id.code_et);

		txtPassword = (EditText) mView.findViewById(R.id.resigter_password);

		authCodeButton = (AuthCodeButton) mView.findViewById(R.id.auth_btn);
		// 绑定注册
		authCodeButton
				.setOnAuthCodeButtonClickListener(new AuthCodeClickCallback(
						Register.this));

		btnCommit = (Button) mView.findViewById(R.id.commit);
		// Submission goes through a touch listener rather than a click listener; see onTouch.
		btnCommit.setOnTouchListener(this);

		btnReadContact = (Button) mView.findViewById(R.id.read_contact);

		btnReadContact.setOnClickListener(this);

		chkSelectCb = (CheckBox) mView.findViewById(R.id.select_cb);

		chkSelectCb.setOnCheckedChangeListener(this);

		// The agreement box starts ticked, so the last check in isFormValid passes unless the user
		// clears it.
		chkSelectCb.setChecked(true);

		btnReadPrivillge = (Button) mView.findViewById(R.id.read_privillge);

		btnReadPrivillge.setOnClickListener(this);
	}

	/*
	 * 验证
	 */
	@Override
	protected boolean isFormValid() {
		// 验证手机号
		if (!Utils.checkPhoneNumber(txtPhone.getText().toString())) {
			// Each failing check focuses its field, shows its message coloured red over its whole
			// length as the field error, and returns at once, so only the first problem is
			// reported.
			txtPhone.requestFocus();
			CharSequence errInfo = this.getString(R.string.edit_error_phone);
			ForegroundColorSpan colorInfo = new ForegroundColorSpan(getResources().getColor(R.color.red));

			SpannableStringBuilder ssb = new SpannableStringBuilder(errInfo);
			ssb.setSpan(colorInfo, 0, errInfo.length(), 0);

			txtPhone.setError(ssb);
			return false;
		}

		// 验证码校验
		if (txtCode.getText().toString().length() != 6
				|| !Utils.isInt(txtCode.getText().toString())) {
			// The code must be exactly six characters and also pass Utils.isInt. For example,
			// "12345" fails on length and "12a456" fails on isInt.
			txtCode.requestFocus();
			CharSequence errInfo = this.getString(R.string.edit_error_authcode);
			ForegroundColorSpan colorInfo = new ForegroundColorSpan(getResources().getColor(R.color.red));

			SpannableStringBuilder ssb = new SpannableStringBuilder(errInfo);
			ssb.setSpan(colorInfo, 0, errInfo.length(), 0);

			txtCode.setError(ssb);
			return false;
		}

		// 密码校验
		if (!Utils.checkPassword(txtPassword.getText().toString())) {
			txtPassword.requestFocus();
			CharSequence errInfo = this
					.getString(R.string.edit_error_password);
			ForegroundColorSpan colorInfo = new ForegroundColorSpan(getResources().getColor(R.color.red));

			SpannableStringBuilder ssb = new SpannableStringBuilder(errInfo);
			ssb.setSpan(colorInfo, 0, errInfo.length(), 0);

			txtPassword.setError(ssb);
			return false;
		}

		// 协议读取检测
		if (!chkSelectCb.isChecked()) {
			// Unlike the field checks, this one has no input to carry an error, so it reports
			// through a short toast.
			Toast.makeText(mContext, R.string.please_reader_contact,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	protected void init() {
		showLeftButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mLayoutInflater = getLayoutInflater();
		// The inflated root is kept in mView because initView finds every widget through it.
		mView = mLayoutInflater.inflate(R.layout.activity_register, null);
		// 页面
		setContentView(mView);

		// initView runs before super.onCreate, so the widgets, listeners, navigation title
		// resource and the mIsLogin flag below are all in place when FormActivity's onCreate runs.
		initView();

		mIsLogin = true;
		super.onCreate(savedInstanceState);

		// The channel comes from the "UMENG_CHANNEL" entry of the application's manifest
		// meta-data. A NameNotFoundException only logs and leaves mChannel null.
		try {
			// 渠道
			mChannel = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		chkSelectCb.setChecked(isChecked);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on each resume, so the flag follows the intent the activity currently holds.
		isFromChannel = this.getIntent().getBooleanExtra("from_channel", false);

		// 取版本名
		PackageManager manager = this.getPackageManager();
		try {
			// String.valueOf turns a null versionName into the text "null" rather than null.
			versionName = String.valueOf(manager.getPackageInfo(
					this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// btnCommit 抬起时提交
		if (event.getAction() == MotionEvent.ACTION_UP && isFormValid()) {
			// Only ACTION_UP with a valid form sends the check request. The same action name is
			// the one matched in responseSuccess.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("action", "user.check_reg_sms");
				jsonObject.put("data", getFormData());

				request(jsonObject, "user.check_reg_sms");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Returning false leaves the touch unconsumed, so the button still gets its normal press
		// handling.
		return false;
	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		// 语音验证码点击事件
		case R.id.send_voice_code:

			String phone = txtPhone.getText().toString();

			// Only emptiness is tested here, not Utils.checkPhoneNumber. A non-empty number opens
			// a confirmation dialog whose positive button gets a VoiceValidCodeCallback holding
			// that number.
			if (Utils.isNotEmpty(phone)) {
				new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setMessage(getString(R.string.voice_validcode_message))
						.setTitle(R.string.voice_validcode_title)
						.setPositiveButton("好",
								new VoiceValidCodeCallback(Register.this, phone))
						.show();
			} else {
				txtPhone.requestFocus();
				CharSequence errInfo = this
						.getString(R.string.edit_error_mobphone);
				ForegroundColorSpan colorInfo = new ForegroundColorSpan(
						getResources().getColor(R.color.red));

				SpannableStringBuilder ssb = new SpannableStringBuilder(
						errInfo);
				ssb.setSpan(colorInfo, 0, errInfo.length(), 0);

				txtPhone.setError(ssb);
			}
			break;

		// 用户协议条款
		case R.id.read_contact:

			Intent intent = new Intent(this, RegisterContact.class);
			startActivity(intent);
			break;

		// 隐私政策
		case R.id.read_privillge:

			// intent is the variable declared in the read_contact case; switch cases share one
			// scope, so here it is only reassigned.
			intent = new Intent(this, RegisterPrivllige.class);

			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void responseSuccess(String actionName, JSONObject data) {

		try {
			JSONObject realData = null;

			// Any missing key or wrongly typed value throws JSONException, which the catch below
			// only logs, so that reply is dropped.
			switch (actionName) {
			// 发送短信验证码
			case "user.reg_sms":
				// Reply to sending the SMS code. Only a failure is shown, using the server's msg.
				realData = data.getJSONObject("data");
				boolean success = realData.getBoolean("success");

				if (!success) {
					this.showToast(realData.getString("msg"));
				}
				break;

			// 校验短信验证码
			case "user.check_reg_sms":
				realData = data.getJSONObject("data");
				// success is the variable declared in the previous case, reassigned here.
				success = realData.getBoolean("success");

				if (!success) {
					this.showToast(realData.getString("msg"));
				} else {
					// On success the session id goes into the shared BaseActivity.mSid, and the
					// typed password and phone are kept on user and in LocalUserData. Path setup
					// and the follow-up info request come after that.
					BaseActivity.mSid = realData.getString("sid");
					user.pwd = txtPassword.getText().toString();
					user.setPhone(txtPhone.getText().toString());

					LocalUserData.setUserPhone(txtPhone.getText().toString());

					YxbdApp.initPath();

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("action", "user.get_all_info");
					jsonObject.put("data", new JSONObject());

					request(jsonObject, "user.get_all_info");
				}
				break;

			// 注册成功后获取信息
			case "user.get_all_info":
				realData = data.getJSONObject("data");
				// Last step of the chain: the user info is stored, this screen finishes, the
				// login-complete broadcast is sent, and MainActivity starts in a new task with
				// from_register set.
				BaseActivity.setUserInfo(realData);

				Intent intent = new Intent();

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from_channel", isFromChannel);
				intent.putExtra("from_register", true);
				intent.setClass(Register.this, MainActivity.class);

				finish();
				sendBroadcast(new Intent(Services.SERVICE_LOGIN_CEOMPLETE));

				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequest() {

	}
}
