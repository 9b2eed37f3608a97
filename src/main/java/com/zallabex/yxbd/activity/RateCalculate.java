/*
 * Lets the user estimate a loan fee with two sliders, one for the amount and one for the number of
 * days. Both sliders report to onProgressChanged. It writes the moved slider's value into that
 * slider's text view, then reads both text views back and computes amount times Constant.RATE
 * times days. The shown text is the only state the two sliders share, and no server request is
 * made.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.views.SeekLayout;

import org.json.JSONObject;

public class RateCalculate extends FormActivity implements SeekBar.OnSeekBarChangeListener{
	
	private SeekLayout mSeekBarAmount = null;
	private SeekLayout mSeekBarDay = null;
	private TextView mTotal = null;
	private TextView mAmount = null;
	private TextView mDay = null;
	/**
	 * The lint suppression covers passing the R.color resource id to setCenterTextColor. That call
	 * comes after super.onCreate, while the centre text id is set before it.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rate_calculate);
		mNavigationCenterTextResourceID = R.string.rate_calculate_rate;
		super.onCreate(savedInstanceState);
		mNavigationLayout.setCenterTextColor(R.color.black);
	}

	@Override
	public void onLeftButtonClick(View view) {
		super.onLeftButtonClick(view);
		finish();
	}
	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject response) {
		
	}

	@Override
	protected void init() {
		showLeftButton();
		mTotal = (TextView) findViewById(R.id.rate_calculate_fee_total);
		mDay = (TextView) findViewById(R.id.rate_calculate_fee_day);
		mAmount = (TextView) findViewById(R.id.rate_calculate_fee_amount);
		mSeekBarAmount = (SeekLayout) findViewById(R.id.money_seeklayout);
		mSeekBarDay = (SeekLayout) findViewById(R.id.time_seeklayout);
		mSeekBarAmount.setResource(R.drawable.seekbar_bg1,R.drawable.seekbar_thumb1);
		mSeekBarDay.setResource(R.drawable.seekbar_bg2,R.drawable.seekbar_thumb2);
		// The ranges come first, as SeekLayout drops a position outside them. The start positions
		// are set before the listeners, so this first change computes no fee.
		mSeekBarAmount.setRange(1, 40);
		mSeekBarDay.setRange(1, 23);
		mSeekBarAmount.setProgress(19);
		mSeekBarDay.setProgress(7);
		mSeekBarAmount.setOnSeekBarListener(this);
		mSeekBarDay.setOnSeekBarListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int currentProgress = seekBar.getProgress();
		try{
			int day = 0;
			int amount = 0;
			// Amount mapping: progress 0 gives 1000, and any other progress p gives p*100+1000, so
			// 19 gives 2900; the formula would also give 1000 at 0.
			if(seekBar.equals(mSeekBarAmount.getSeekBar())){
				if(currentProgress==0){
					amount = 1000;
					mAmount.setText("1000");
				}else{
					amount = currentProgress*100+1000;
					mAmount.setText(""+amount);
				}
			}
			if(seekBar.equals(mSeekBarDay.getSeekBar())){
				// Days are progress plus 7, padded to two digits: progress 0 shows "07" and
				// progress 3 shows "10".
				String dayString = ""+(currentProgress+7);
				if(dayString.length()<2){
					dayString = "0"+dayString;
				}
				day = currentProgress+7;
				mDay.setText(dayString);
			}
			// Both values are read again from the text views, so moving one slider uses the
			// other's last shown value. Empty or non-numeric text throws, is caught below, and
			// leaves the total unchanged.
			if(mAmount!=null&&mDay!=null){
				amount = Integer.valueOf(mAmount.getText().toString());
				day = Integer.valueOf(mDay.getText().toString());
			}
			// Example: a shown amount of 2900 and 14 days give 2900*RATE*14, written as text by
			// Utils.parseFloat.
			float total = amount*Constant.RATE*day;
			mTotal.setText(Utils.parseFloat(total));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	protected void onRequest() {
	}

}
