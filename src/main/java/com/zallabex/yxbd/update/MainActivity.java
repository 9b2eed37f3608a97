/*
 * Launch screen that checks the network through NetHelper and, if it is connected, creates an
 * UpdateManager with this callback and starts its update check. Otherwise it shows an alert. Of
 * the callbacks, only a declined forced update does anything.
 */
package com.zallabex.yxbd.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.zallabex.yxbd.util.DialogHelper;
import com.zallabex.yxbd.util.NetHelper;

public class MainActivity extends Activity {
	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;
	
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		
		@Override
		public void onUpdateCheckCompleted(boolean haveNewVersion) {
		}
		
		@Override
		public void onTipUpdateCancel() {
		}
		
		@Override
		public void onForceUpdateCancel() {
			// Ends the whole process, so turning down a forced update closes the app.
			System.exit(0);
		}
		
		@Override
		public void onDownloadCompleted(boolean isOk) {
		}
		
		@Override
		public void onDownloadCanceled() {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		if (NetHelper.checkNetWorkStatus(this)) {
			updateMan = new UpdateManager(this, appUpdateCb);
			updateMan.checkUpdate();
		} else {
			DialogHelper.Alert(this, "提示", "网络未连接，请检查网络", "确定", null);
		}
	}
}
