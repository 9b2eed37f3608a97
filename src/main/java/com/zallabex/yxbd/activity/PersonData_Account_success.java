/*
 * Shows the details of a withdrawal: the amount, the bank card and the arrival date. These are
 * passed in as intent extras read in `onCreate`. `init` sets up the views, then `bindData` writes
 * the stored strings into them. The submit button only closes the screen, and the right button
 * opens the income/expense flow list.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.views.PersonCardList;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonData_Account_success extends FormActivity implements
		View.OnClickListener {

	PersonCardList personCardList;
	TextView tvAmount;
	TextView tvArriveDate;
	Button btnSubmit = null;
	ArrayList<Pair> banks;

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void responseSuccess(String apiName, JSONObject jo) {
	}

	@Override
	protected void init() {
		showLeftButton();
		showRightButton(R.string.income_flow);

		initView();
		bindData();
	}

    public void onRightButtonClick(View v) {
    	super.onRightButtonClick(v);

    	Intent intent = new Intent();
    	intent.setClass(this, PersonData_Account_flow.class);
    	
    	startActivityForResult(intent, 3);
    }
    
	int personCardIndex = -1;

	private void initView() {
		banks = DictionaryDb.getInstance(mContext).getDicListByKeyName(
				"bank_type");
		personCardList = (PersonCardList) findViewById(R.id.person_card_01);
		personCardList.hideCheck();
		btnSubmit = (Button) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);

		tvAmount = (TextView) findViewById(R.id.amount_tv);
		tvArriveDate = (TextView) findViewById(R.id.arrive_date);
	}

    /**
     * Replaced in `onCreate` by the intent extras, which are null when an extra is absent.
     */
    private String amount = "";
    private String bankName = "";
    private String cardNo = "";
    private String arriveDate = "";
    
	private void bindData() {
		// For example, an amount of "100" is shown as "￥100".
		tvAmount.setText(String.format("￥%s", amount));
		personCardList.setBankName(bankName);
		// The card number is passed through `Utils.transferCardNo` before it is displayed.
		personCardList.setCardNo(Utils.transferCardNo(cardNo));
		tvArriveDate.setText(arriveDate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_account_success);
		mTitle = "提现详情";
		
		// `bindData` shows these values, so they have to be read before it runs.
		amount = getIntent().getStringExtra("amount");
		bankName = getIntent().getStringExtra("bank_name");
		cardNo = getIntent().getStringExtra("card_no");
		arriveDate = getIntent().getStringExtra("arrive_date");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submit just closes this details screen.
			finish();
			break;
		}
	}

}
