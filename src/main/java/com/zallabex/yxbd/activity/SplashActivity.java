/*
 * Launch screen that shows a full-screen image. Tapping the image closes the splash and opens
 * MainActivity with a push-left transition.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zallabex.yxbd.R;

/*
 * 启动页
 */
public class SplashActivity extends Activity {
	// 启动页图片
	private ImageView mSpalshBg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置layout
		setContentView(R.layout.activity_splash);
		super.onCreate(savedInstanceState);

		// 启动页图片
		mSpalshBg = (ImageView) findViewById(R.id.splash_bg);

		// 设置点击事件
		mSpalshBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs before startActivity, so the splash does not stay behind
				// MainActivity. overridePendingTransition follows startActivity so the push-left
				// animations apply to that switch.
				finish();
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}
}
