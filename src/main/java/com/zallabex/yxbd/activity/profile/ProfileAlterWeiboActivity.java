/*
 * Shows the weibo_main layout with the window title removed, and nothing else. Every FormActivity
 * hook and the click handler are empty, and isFormValid returns false. Unlike the sibling screens,
 * no mTitle is set.
 */
package com.zallabex.yxbd.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;

import org.json.JSONObject;

public class ProfileAlterWeiboActivity extends FormActivity implements
		OnClickListener {

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void responseSuccess(String action, JSONObject json) {

	}

	@Override
	protected void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.weibo_main);
		super.onCreate(savedInstanceState);
	}

}
