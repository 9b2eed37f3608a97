/*
 * Makes a button that calls a send listener and then, when armed, runs a one-minute resend
 * countdown. Each click first calls the registered listener. If setActivie(true) was called and
 * mCountTimer holds no timer, the click then starts a countdown that disables the button and shows
 * the seconds left. onFinish clears mCountTimer and restores the label and enabled state, while
 * end() lets callers stop early and reset the label.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zallabex.yxbd.R;

public class AuthCodeButton extends Button {

	public AuthCodeCountTimer mCountTimer = null;
	public AuthCodeButtonClickListner mAuthCodeButtonClickListner = null;
	private boolean mIsActive = false;

	public AuthCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AuthCodeButton(Context context) {
		super(context);
		init();
	}

	public AuthCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs on every click, whether or not a countdown starts, and
				// receives null instead of the clicked view.
				mAuthCodeButtonClickListner.send(null);
				// 首先判断验证码是否有效
				if (mIsActive && mCountTimer == null) {
					// 配置CountTimer。
					mCountTimer = new AuthCodeCountTimer(60 * 1000, 1000);
					// The timer runs 60 000 ms with 1000 ms ticks, so the label updates about once
					// per second.
					mCountTimer.begin();
				}
			}
		});
	}

	public void end() {
		if (mCountTimer != null) {
			mCountTimer.cancel();
		}

		this.setText(R.string.btn_get_authcode);
		this.setEnabled(true);
	}

	public void setActivie(boolean isActive) {
		this.mIsActive = isActive;
	}

	public void setOnAuthCodeButtonClickListener(AuthCodeButtonClickListner clickListener) {

		mAuthCodeButtonClickListner = clickListener;
	}

	class AuthCodeCountTimer extends CountDownTimer {

		public AuthCodeCountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void begin() {
			// end() restores the label and enabled state, and the lines below then disable the
			// button and start counting.
			if (mCountTimer != null) {
				end();
			}

			AuthCodeButton.this.setEnabled(false);
			this.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 59 500 ms left shows as "(59)" followed by the re-send
			// text.
			AuthCodeButton.this.setText("(" + millisUntilFinished / 1000 + ")"
					+ getContext().getString(R.string.btn_reget_authcode));
		}

		@Override
		public void onFinish() {
			// Clearing the field lets the next armed click create a fresh timer.
			mCountTimer = null;
			AuthCodeButton.this.setText(R.string.btn_get_authcode);
			AuthCodeButton.this.setEnabled(true);
		}

	}

}
