/*
 * Shows the review status of the user's Taobao, WeChat and QQ identities and opens an editor
 * screen for each one. The status text is read from the shared user's aliCheck, weixinCheck and
 * qqCheck on every resume and after an editor returns RESULT_OK. Any such RESULT_OK sets isCommit.
 * When the user leaves by the left button or the back key, RESULT_OK is then reported to this
 * screen's caller.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.activity.profile.ProfileAlterNetworkQQ;
import com.zallabex.yxbd.activity.profile.ProfileAlterNetworkTaobao;
import com.zallabex.yxbd.activity.profile.ProfileAlterNetworkWeixin;

import org.json.JSONObject;

/*
 * 个人资料 - 互联网身份信息
 */
public class NetworkInfo extends FormActivity {

	/**
	 * Becomes true once any editor reports RESULT_OK and is never reset.
	 */
	private boolean isCommit = false;

	private TextView tvTaobaoStatus, tvWeixinStatus, tvQQStatus,
			tvSinaWeiboStatus, tvTecentWeiboStatus;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
		setContentView(R.layout.activity_network_info);
		mTitle = "互联网身份信息";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void responseSuccess(final String action, JSONObject response) {
		
	}

	@Override
	protected void init() {
		showLeftButton();

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding on each resume keeps the labels in step with user fields changed by the editor
		// screens.
		bindData();
	}

	private void bindData() {
		// "0" maps to submitted, "1" to passed, "2" to not passed, and any other value to not
		// submitted; WeChat and QQ below use the same mapping. The field must not be null, since a
		// switch on a null String throws NullPointerException.
		switch (user.aliCheck) {
		case "0":
			tvTaobaoStatus.setText("已提交");
			break;
		case "1":
			tvTaobaoStatus.setText("已通过");
			break;
		case "2":
			tvTaobaoStatus.setText("未通过");
			break;
		default:
			tvTaobaoStatus.setText("未提交");
			break;
		}
		
		switch (user.weixinCheck) {
		case "0":
			tvWeixinStatus.setText("已提交");
			break;
		case "1":
			tvWeixinStatus.setText("已通过");
			break;
		case "2":
			tvWeixinStatus.setText("未通过");
			break;
		default:
			tvWeixinStatus.setText("未提交");
			break;
		}

		switch (user.qqCheck) {
		case "0":
			tvQQStatus.setText("已提交");
			break;
		case "1":
			tvQQStatus.setText("已通过");
			break;
		case "2":
			tvQQStatus.setText("未通过");
			break;
		default:
			tvQQStatus.setText("未提交");
			break;
		}
	}

	private void initView() {
		tvWeixinStatus = (TextView) findViewById(R.id.weixin_status);
		tvTaobaoStatus = (TextView) findViewById(R.id.taobao_status);
		tvQQStatus = (TextView) findViewById(R.id.qq_status);
		tvSinaWeiboStatus = (TextView) findViewById(R.id.sina_weibo_status);
		tvTecentWeiboStatus = (TextView) findViewById(R.id.tencent_weibo_status);
	}

	/**
	 * 淘宝点击事件
	 * 
	 * @param view
	 */
	public void taobaoLayoutClick(View view) {
		// Request codes are 1 for WeChat, 2 for Taobao and 3 for QQ, though onActivityResult does
		// not read them.
		startActivityForResult(
				new Intent(NetworkInfo.this, ProfileAlterNetworkTaobao.class),
				2);

	}

	/**
	 * QQ点击事件
	 * 
	 * @param view
	 */
	public void tencentLayoutClick(View view) {

		startActivityForResult(
				new Intent(NetworkInfo.this, ProfileAlterNetworkQQ.class), 3);
	}

	/**
	 * 腾讯微博点击事件
	 * 
	 * @param view
	 */
	public void tencentWeiboClick(View view) {

	}

	/**
	 * 微信点击事件
	 * 
	 * @param view
	 */
	public void weixinLayoutClick(View view) {

		startActivityForResult(new Intent(NetworkInfo.this,
				ProfileAlterNetworkWeixin.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK refreshes the labels and marks a commit; a cancelled editor changes
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			bindData();
			isCommit = true;
		}
	}

	@Override
	public void onLeftButtonClick(View v) {
		// setResult has to run before the screen finishes so the caller receives RESULT_OK.
		if (isCommit)
			setResult(RESULT_OK);
		super.onLeftButtonClick(v);
	}

	@Override
	public void onBackPressed() {
		if (isCommit)
			setResult(RESULT_OK);
		this.finish();
		super.onBackPressed();
	}
}
