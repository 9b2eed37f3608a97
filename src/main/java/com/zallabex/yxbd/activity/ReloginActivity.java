/*
 * Re-login screen with a phone field, a password field and a login button. onCreate sets the
 * layout, raises the static reloginShowing flag, reads the app version name and then binds the
 * views, prefilling the phone number saved in LocalUserData. The login button is routed through
 * the touch listener and the back button through the click listener.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;

/**
 * 用户重新登录页面
 */
public class ReloginActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	// relogin展示状态
	public static boolean reloginShowing = false;

	// 版本号
	private String version = null;

	// 电话输入框
	private EditText txtPhone = null;

	// 密码输入框
	private EditText txtPwd = null;

	// 登录button
	private Button btnLogin = null;

	// 返回button
	private Button btnBack = null;

	// 页面初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_relogin);
		super.onCreate(savedInstanceState);

		// 设置展示状态
		ReloginActivity.reloginShowing = true;

		// initView sits in the same try block as the version lookup, so it runs only after
		// getPackageInfo returns normally.
		try {
			// 获取包管理器
			PackageManager pm = this.getPackageManager();

			if (pm != null) {
				// 获取包
				PackageInfo info = pm.getPackageInfo(
						ReloginActivity.this.getPackageName(), 0);

				// 获得版本号
				version = String.valueOf(info.versionName);
			}

			// 初始化页面元素
			initView();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化方法，元素初始化
	 */
	private void initView() {
		// 获得phone
		txtPhone = (EditText) findViewById(R.id.phone_et);

		// 获得密码
		txtPwd = (EditText) findViewById(R.id.pw_et);

		// 设置登录button
		btnLogin = (Button) findViewById(R.id.login_btn);

		btnLogin.setOnTouchListener(this);

		// 预填本地保存的手机号
		if (Utils.isNotEmpty(LocalUserData.getUserPhone())) {
			// Prefilled only when a number was stored, as Register does through
			// LocalUserData.setUserPhone after a successful code check.
			txtPhone.setText(LocalUserData.getUserPhone());
		}

		// 设置返回键
		btnBack = (Button) findViewById(R.id.left_button);

		// 设置点击监听
		btnBack.setOnClickListener(this);

		// The back button gets the click listener but is then hidden, so it cannot be pressed.
		btnBack.setVisibility(View.GONE);
	}

	/**
	 * 按钮的触碰事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View view) {
	}

}
