/*
 * Screen showing the privacy policy from its layout, opened from Register's read_privillge button.
 * onCreate sets the title and layout before FormActivity's onCreate and then colours the
 * navigation title black. There is no form, so isFormValid returns false and the request hooks
 * have no body.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;

import org.json.JSONObject;

public class RegisterPrivllige extends FormActivity {

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void init() {
		showLeftButton();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mTitle = "隐私政策";
		setContentView(R.layout.activity_register_privllige);

		super.onCreate(savedInstanceState);

		mNavigationLayout.setCenterTextColor(R.color.black);
	}

	@Override
	public void responseSuccess(String actionName, JSONObject data) {

	}

	@Override
	protected void onRequest() {

	}
}
