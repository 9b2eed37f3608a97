/*
 * Lets the user fill two credit-card slots and save them to the server. Numbers come from the
 * saved user profile or from a card scan, and are kept both in the text views and in
 * mCardNumber1/mCardNumber2. Each scan button starts a scan with its own request code, and
 * onActivityResult sends the result to the matching slot. Saving validates the two numbers, sends
 * them with the action "user.save_credit_card_info", and on a successful reply copies them back
 * into the user object and closes with RESULT_OK.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.views.CreditCardDialog;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description:信用卡信息
 */
public class CreditCardInfo extends FormActivity {

	ImageView btnCard1;
	ImageView btnCard2;

	TextView creditBank1;
	TextView creditNumber1;
	TextView creditStatus1;

	TextView creditBank2;
	TextView creditNumber2;
	TextView creditStatus2;
	CreditCardDialog mDialog;

	/**
	 * Working copies of the two card numbers; an empty string means the slot is unset, and these
	 * values, not the text views, are what gets validated and sent.
	 */
	String mCardNumber1 = "";
	String mCardNumber2 = "";
	/**
	 * Allows one scan at a time: a scan launch sets it to false, and any activity result sets it
	 * back, so repeated taps while the scanner is opening start no second one.
	 */
	private boolean isFree = true;
	
	int cardCount = 0;
	@Override
	protected boolean isFormValid() {
		// At least one card is required, and two filled slots must differ; a single filled slot in
		// either position passes.
		if(Utils.isNotEmpty(mCardNumber1)||Utils.isNotEmpty(mCardNumber2)){
			if(Utils.isNotEmpty(mCardNumber1) && Utils.isNotEmpty(mCardNumber2) ){
				// Compared without regard to case; on a match the second slot is cleared so the
				// user can rescan it, e.g. both "4111111111111111" leaves only slot 1 set.
				if(mCardNumber1.equalsIgnoreCase(mCardNumber2)){
					Utils.toast("不能用两张相同的信用卡", this);
					creditNumber2.setText("");
					mCardNumber2 = "";
					return false;
				}else{
					return true;
				}
			}else
				return true;
		}else{
			Utils.toast("请选择信用卡", this);
			return false;
		}
	}

	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		try {
			// Only the save reply is handled; a reply whose data.success is false shows the
			// server's msg and keeps the page open.
			if (action == "user.save_credit_card_info") {
				JSONObject data = jsonObject.getJSONObject("data");

				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					// Only non-empty slots overwrite the profile, so an unset slot never erases a
					// stored number.
					if(Utils.isNotEmpty(mCardNumber1)){
						user.setCreditCardFirst(mCardNumber1);
					}
					if(Utils.isNotEmpty(mCardNumber2)){
						user.setCreditCardSecond(mCardNumber2);
					}
					user.creditCardCheck="0";
					showToast("提交成功");
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		btnCard1 = (ImageView) findViewById(R.id.symbol_01);
		btnCard2 = (ImageView) findViewById(R.id.symbol_02);
		
		creditBank1 = (TextView)findViewById(R.id.credit_bank1);
		creditNumber1 = (TextView)findViewById(R.id.credit_number1);
		creditStatus1 = (TextView)findViewById(R.id.verify_status);
		
		creditBank2 = (TextView)findViewById(R.id.credit_bank2);
		creditNumber2 = (TextView)findViewById(R.id.credit_number2);
		creditStatus2 = (TextView)findViewById(R.id.verify_statuis);
	}

	private void bindData() {
		// Prefills from the profile so existing cards show, and pass validation, without a new
		// scan.
		if (Utils.isNotEmpty(user.getCreditCardFirst())) {
			creditNumber1.setText(user.getCreditCardFirst());
			mCardNumber1 = user.getCreditCardFirst();
		}
		if (Utils.isNotEmpty(user.getCreditCardSecond())) {
			creditNumber2.setText(user.getCreditCardSecond());
			mCardNumber2 = user.getCreditCardSecond();
		}
	}

	@Override
	protected void init() {
		showLeftButton();
		showSaveButton();

		initView();
		bindData();
		
	}

	/**
	 * 获得扫描完成返回的卡片信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset for every result, including a cancelled scan, so the buttons work again.
		isFree = true;
		switch (requestCode) {
		case 1:
			// A cancelled scan returns no scan-result extra and leaves the slot as it was.
			if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
				CreditCard creditCard = data
						.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
				mCardNumber1 = creditCard.cardNumber;
				creditNumber1.setText(mCardNumber1);
			}
			break;
		case 2:
			if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
				CreditCard creditCard = data
						.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
				mCardNumber2 = creditCard.cardNumber;
				creditNumber2.setText(mCardNumber2);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content; mTitle is
		// assigned before the superclass onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_credit_card_info);
		mTitle = "信用卡信息";
		super.onCreate(savedInstanceState);
	}

	public void onScan(View view) {
		if(cardCount>=3){
			Utils.toast("已经添加两张信用卡了，无法继续添加", this);
		}
		if(isFree){
			isFree=false;
			// The extras below drop expiry, CVV and postal code from the scan; suppressManual
			// false keeps manual number entry available.
			Intent scanIntent = new Intent(this, CardIOActivity.class);
			// 只扫描卡号，不要求有效期、CVV和邮编
			scanIntent.putExtra("io.card.payment.requireExpiry", false);
			scanIntent.putExtra("io.card.payment.requireCVV", false);
			scanIntent.putExtra("io.card.payment.requirePostalCode", false);
			scanIntent.putExtra("io.card.payment.suppressManual", false);
			// 请求码1对应第一张卡
			startActivityForResult(scanIntent, 1);
		}
	}
	public void onScanSecond(View view) {
		if(cardCount>=3){
			Utils.toast("已经添加两张信用卡了，无法继续添加", this);
		}
		if(isFree){
			isFree = false;
			Intent scanIntent = new Intent(this, CardIOActivity.class);
			// 只扫描卡号，不要求有效期、CVV和邮编
			scanIntent.putExtra("io.card.payment.requireExpiry", false);
			scanIntent.putExtra("io.card.payment.requireCVV", false);
			scanIntent.putExtra("io.card.payment.requirePostalCode", false);
			scanIntent.putExtra("io.card.payment.suppressManual", false);
			// 请求码2对应第二张卡
			startActivityForResult(scanIntent, 2);
		}
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject data = new JSONObject();
			data.put("action", "user.save_credit_card_info");
			JSONObject param = new JSONObject();
			param.put("credit_card_info", getFormData());
			data.put("data", param);

			request(data, "user.save_credit_card_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		onSubmit();
	}

	/**
	 * Both keys are always present; an unset slot is sent as an empty string.
	 */
	private JSONObject getFormData() {
		JSONObject data = new JSONObject();

		try {
			data.put("credit_card_first", mCardNumber1);
			data.put("credit_card_second", mCardNumber2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
}
