/*
 * Shows how complete the user's profile is and lets each section be opened from a six-segment pie.
 * The shared user's infoPercent drives a disabled seek bar whose thumb is redrawn with the
 * percentage. limitMoney fills the amount label, and per-section check fields decide which pie
 * markers are shown. init binds cached values or fetches them with
 * user.get_limit_money_and_info_percent, and responseSuccess stores the reply on user and rebinds.
 * Pie touches dim and restore markers, gate every segment except the first on idCardCheck, and
 * start a section screen whose RESULT_OK refreshes the markers and fetches again.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.views.PieClickListener;
import com.zallabex.yxbd.views.PieLayout;

import org.json.JSONException;
import org.json.JSONObject;

//个人资料
public class NewPersonalData extends FormActivity {	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题栏
		setContentView(R.layout.person_data_layout);
		mTitle = "我的资料";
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
	public void responseSuccess(String action, JSONObject response) {
		try {
			switch (action) {
			// The reply's "data" must hold info_percent, limit_money and wallet; a missing key
			// throws JSONException, which is only printed, and bindData is skipped.
			case ("user.get_limit_money_and_info_percent"):
				JSONObject data = response.getJSONObject("data");
				user.infoPercent = data.getString("info_percent");
				user.limitMoney = data.getString("limit_money");
				user.wallet = data.getString("wallet");
				bindData();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setAlpha(int pieIndex, boolean press)
	{
		// A pressed segment drops to alpha 100 of 255. The pie index is offset by one from the
		// image name: index 0 dims pieImage1 and index 5 dims pieImage6, pieImage0 is never
		// touched, and other indexes do nothing.
		int alpha = press? 100:255;
		switch (pieIndex) {
		case 0:
			pieImage1.setAlpha(alpha);
			break;
		case 1:
			pieImage2.setAlpha(alpha);
			break;
		case 2:
			pieImage3.setAlpha(alpha);
			break;
		case 3:
			pieImage4.setAlpha(alpha);
			break;
		case 4:
			pieImage5.setAlpha(alpha);
			break;
		case 5:
			pieImage6.setAlpha(alpha);
			break;
	    default:
	    	break;
		}
	}

	//我要借款
	public void onLoanClick(View view) {
		// Borrowing requires a non-empty idCardCheck. finish() runs first, so this screen is not
		// left beneath the loan screen.
		if(!Utils.isNotEmpty(user.idCardCheck)) {
			showToast("请先完成身份认证");
			return;
		}
		finish();
		startActivity(new Intent(this, IWantLoan.class));
	}
	
	private SeekBar mSeekBarProgress = null;
	private ImageView pieImage0 = null;
	private ImageView pieImage1 = null;
	private ImageView pieImage2 = null;
	private ImageView pieImage3 = null;
	private ImageView pieImage4 = null;
	private ImageView pieImage5 = null;
	private ImageView pieImage6 = null;
	private PieLayout pieLayout = null;
	private TextView tip = null;
	private TextView amount = null;
	private Button commit = null;
	ScrollView scrollView = null;

	@Override
	protected void init() {
		showLeftButton();
		
		mSeekBarProgress = (SeekBar) findViewById(R.id.persondata_progerss_seek);
		// Disabled, so the bar only displays progress.
		mSeekBarProgress.setEnabled(false);//不可拖动
		pieLayout = (PieLayout) findViewById(R.id.main_layout);
		amount = (TextView) findViewById(R.id.amount_tv);
		commit = (Button) findViewById(R.id.commit);
		
		tip = (TextView) findViewById(R.id.tips_01);
		// The layout text of tips_01 is used as the format string, with "0" filling it until data
		// is bound.
		tip.setText(String.format(tip.getText().toString(), "0"));
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		pieLayout.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the pie other than the finger lifting stops the scroll view from
				// intercepting, so drags go to the pie instead of scrolling. Returning false lets
				// the pie still handle the event itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				}
                else
                {
                	scrollView.requestDisallowInterceptTouchEvent(true);
                }
				return false;
			}});
		pieLayout.setPieClickListener(new PieClickListener()
		{
			@Override
			public void onTouchUp(int lastPieIndex, int currentPieIndex, boolean closeItem) {
				// On a closeItem release the current segment is restored, otherwise the segment
				// pressed earlier, undoing the dimming from onTouchDown.
				if (closeItem) {
					setAlpha(currentPieIndex, false);
				}else
				{
					setAlpha(lastPieIndex, false);
				}
				// Segment 0 opens identity verification and is always allowed; any other segment
				// needs a non-empty idCardCheck.
				if (currentPieIndex != 0 && !Utils.isNotEmpty(user.idCardCheck)) {
					showToast("请先完成身份认证");
				} else {
					switch (currentPieIndex) {
					// A section screen opens only when closeItem is true; request codes run from 1
					// to 6 for segments 0 to 5.
					case 0:
						if(closeItem){
							startActivityForResult(new Intent(NewPersonalData.this, PersonData_Identify.class), 1);
						}
						break;

					case 1:
						if (closeItem) {
							startActivityForResult(new Intent(NewPersonalData.this, PersonData_BasicInfo.class), 2);
						}
						break;
					case 2:
						if (closeItem) {
							startActivityForResult(new Intent(NewPersonalData.this, PersonData_PhoneInfo.class), 3);
						}
						break;
					case 3:
						if (closeItem) {
							startActivityForResult(new Intent(NewPersonalData.this, PersonData_FinanInfo.class), 4);
						}
						break;
					case 4:
						if (closeItem) {
							startActivityForResult(new Intent(NewPersonalData.this, PersonData_More.class), 5);
						}
						break;

					case 5:
						if (closeItem) {
							startActivityForResult(new Intent(NewPersonalData.this, PersonData_AddNewCard.class), 6);
						}
					default:
						break;
					}
				}
			}

			@Override
			public void onTouchDown(int currentPieIndex) {
				setAlpha(currentPieIndex, true);
			}
			
		});
		pieImage0 = (ImageView) findViewById(R.id.p_0);
		pieImage1 = (ImageView) findViewById(R.id.p_1);
		pieImage2 = (ImageView) findViewById(R.id.p_2);
		pieImage3 = (ImageView) findViewById(R.id.p_3);
		pieImage4 = (ImageView) findViewById(R.id.p_4);
		pieImage5 = (ImageView) findViewById(R.id.p_5);
		pieImage6 = (ImageView) findViewById(R.id.p_6);
		// Markers are only ever made visible here, never hidden, so a marker stays on once its
		// checks are filled for as long as this screen lives.
		checkPieVisible();

		
		// 添加设置滚动条的多种颜色
		mSeekBarProgress.setProgressDrawable(getResources().getDrawable( R.drawable.seekbar_bg3));
		mSeekBarProgress.setThumb(getResources().getDrawable(R.drawable.persondata_progress_thumb));
		
		mSeekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				changeProgress();
			}
		});
		changeProgress();
		// A cached infoPercent that differs from the empty string is bound at once; otherwise the
		// values are fetched first and bound in responseSuccess.
		if(!"".equals(user.infoPercent))
			bindData();
		else
        	requestData();
	}
	
	private void checkPieVisible()
	{
		if(Utils.isNotEmpty(user.idCardCheck))
		{
			pieImage1.setVisibility(View.VISIBLE);
		}
		
		// Each marker shows when every check field of its section is non-empty; pieImage6 instead
		// needs at least one entry in userCardList.
		if(Utils.isNotEmpty(user.jobTypeCheck) && Utils.isNotEmpty(user.companyCheck) && Utils.isNotEmpty(user.liveCheck) && Utils.isNotEmpty(user.contactCheck))
		{
			pieImage2.setVisibility(View.VISIBLE);
		}
		
		if(Utils.isNotEmpty(user.phoneDetailCheck))
		{
			pieImage3.setVisibility(View.VISIBLE);
		}
		
		if(Utils.isNotEmpty(user.creditCheck) && Utils.isNotEmpty(user.jobCheck) && Utils.isNotEmpty(user.moneyCheck))
		{
			pieImage4.setVisibility(View.VISIBLE);
		}
		
		if(Utils.isNotEmpty(user.creditCardCheck) && Utils.isNotEmpty(user.aliCheck) && Utils.isNotEmpty(user.qqCheck) && Utils.isNotEmpty(user.weixinCheck) && Utils.isNotEmpty(user.studyCheck) && Utils.isNotEmpty(user.houseCheck) && Utils.isNotEmpty(user.carCheck) && Utils.isNotEmpty(user.marriageCheck))
		{
			pieImage5.setVisibility(View.VISIBLE);
		}
		
		if(user.userCardList != null && user.userCardList.size() > 0)
		{
			pieImage6.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindData() {
		tip.setText(String.format(getString(R.string.tip_person_data_progress), user.infoPercent));
        // infoPercent must parse as an int, or NumberFormatException is thrown. Example: "45" sets
        // progress 45 and the thumb reads "45%", and a limitMoney of "5000" shows as "￥5000".
        mSeekBarProgress.setProgress(Integer.parseInt(user.infoPercent));
        amount.setText(String.format("￥%s", user.limitMoney));
        changeProgress();
	}
	
	private void requestData() {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("action", "user.get_limit_money_and_info_percent");
			
			JSONObject obj = new JSONObject();
			
			// The request carries an empty data object; only the action selects the reply.
			requestData.put("data", obj);
			request(requestData, "user.get_limit_money_and_info_percent");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void changeProgress()
	{
		int progress = mSeekBarProgress.getProgress();
		// Decodes the thumb image again on each call and draws the "NN%" text onto it with
		// Utils.drawTextAtBitmap, so the label follows every progress change.
		String msg = String.format("%d%%", progress);
		
		Bitmap icon = BitmapFactory.decodeResource(getResources(),  R.drawable.persondata_progress_thumb);
		Bitmap drawTextAtBitmap = Utils.drawTextAtBitmap(icon, msg);
		
		mSeekBarProgress.setThumb(new BitmapDrawable(getResources(), drawTextAtBitmap));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any section returning RESULT_OK refreshes the markers from user and fetches the percent
		// and limit again; the request code is not checked.
		if(resultCode == Activity.RESULT_OK)
		{
			checkPieVisible();
			requestData();
		}
	}
}
