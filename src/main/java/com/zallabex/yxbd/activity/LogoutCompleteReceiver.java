/*
 * Finishes the PersonActivity handed to the constructor when a broadcast with the logout-complete
 * action arrives.
 */
package com.zallabex.yxbd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出广播接收器
 * 关闭个人资料
 */
public class LogoutCompleteReceiver extends BroadcastReceiver {

	/**
	 * Held so onReceive can close that screen.
	 */
	private PersonActivity mPersonActivity = null;
	
	public LogoutCompleteReceiver(PersonActivity p) {
		this.mPersonActivity = p;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored.
		if(action.equals("com.zallabex.yxbd.ACTION_LOGOUT_COMPLETE")){
			mPersonActivity.finish();
		}

	}

}
