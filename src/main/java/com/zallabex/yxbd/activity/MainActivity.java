/*
 * Hosts the two-tab main screen: tab 0 shows PhoneLoanActivity labeled "主页", and tab 1 shows
 * PersonActivity labeled "个人资料". onCreate opens tab 1 when started with a true "from_register"
 * extra, otherwise tab 0, and starts the Umeng push agent. Each tab's content intent carries the
 * current needCheckUpdate flag.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.BaseTabActivity;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseTabActivity {
	/** 变量 */
	private boolean needCheckUpdate = false;
	//友盟推送模块对象
	private PushAgent mPushAgent;
	
	@Override
	protected Intent getIntent(int index) {
		// Only indices 0 and 1 are mapped, matching the count of 2 from getTabCount.
		Intent intent = new Intent();
		Class<?> IntentClazz = null;
		switch (index) {
		case 0:
			IntentClazz = PhoneLoanActivity.class;
			break;
		case 1:
			IntentClazz = PersonActivity.class;
			break;
		}
		intent.setClass(this, IntentClazz);
		intent.putExtra("need_check_update", needCheckUpdate);
		return intent;
	}

	@Override
	protected void initTab(View view, ImageView ivTabIcon, TextView tvTabName,int index) {
		int imageId = -1;
		switch (index) {
		case 0:
			//手机贷
			imageId = R.drawable.btn_tab_phoneloan_selector;
			tvTabName.setText("主页");
			break;
		case 1:
			//个人资料
			imageId = R.drawable.btn_tab_me_selector;
			tvTabName.setText("个人资料");
			break;
		}
		// -1 marks an index with no icon, so no drawable is set for it.
		if (imageId != -1) {
			ivTabIcon.setImageDrawable(getResources().getDrawable(imageId));
		}
	}

	@Override
	protected int getTabCount() {
		return 2;
	}

	@Override
	protected String getTabTag(int index) {
		String tabTag = null;
		switch (index) {
		case 0:
			tabTag = "TabTagPerson";
			break;
		case 1:
			tabTag = "TabTagCenter";
			break;
		}
		return tabTag;
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Clears the static sid stored at login, so it is no longer held once the main screen is
		// left by back.
		BaseActivity.mSid = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFromRegister = getIntent().getBooleanExtra("from_register", false);
		if(isFromRegister){
			setCurrentTab(1);
		}else{
			setCurrentTab(0);
		}
		//友盟推送启动
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		mPushAgent.setDebugMode(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the flag from the activity's own launching intent; only tab intents built after
		// this call carry the new value.
		needCheckUpdate = getIntent().getBooleanExtra("need_check_update",false);
	}
}
