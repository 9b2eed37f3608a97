/*
 * Shows the user's wallet balance and links to the withdraw, add-card and income/expense flow
 * screens. `requestData` asks the server for the balance and limits, and `responseSuccess` copies
 * the answer into the shared `user` object, then shows it through `bindData`. The request is made
 * from `init` and again in every `onResume`, so the balance is refreshed after returning from a
 * child screen. Withdrawing is only opened when `isFormValid` finds a positive balance.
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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonData_Account extends FormActivity implements
		View.OnClickListener {

	TextView wallet;
	Button btnWithdraw = null;
	ArrayList<Pair> banks;

	@Override
	protected boolean isFormValid() {
		boolean isOk = false;
		// The balance must be non-empty and parse to more than zero; "0" or "-3.5" shows the
		// no-balance toast instead.
		if (Utils.isNotEmpty(user.wallet) && !(Double.parseDouble(user.wallet) <= 0)) {
			isOk = true;
		} else {
			Utils.toast("你没有可用余额，不能提现", this);
		}
		return isOk;
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void responseSuccess(String apiName, JSONObject jo) {
		// Stores the returned info percent, limit money and wallet strings on `user` before
		// redrawing; other api names are ignored and JSON errors are only logged.
		try {
			switch (apiName) {
			case "user.get_limit_money_and_info_percent":
				JSONObject infoJson = jo.getJSONObject("data");
				user.infoPercent = infoJson.getString("info_percent");
				user.limitMoney = infoJson.getString("limit_money");
				user.wallet = infoJson.getString("wallet");
				bindData();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		showLeftButton();
		showRightButton(R.string.income_flow);

		initView();
		requestData();
	}

    public void onRightButtonClick(View v) {
    	super.onRightButtonClick(v);

    	Intent intent = new Intent();
    	intent.setClass(this, PersonData_Account_flow.class);
    	
    	// Request codes used here: 1 for add card, 2 for withdraw, 3 for the flow list;
    	// `onActivityResult` only passes results to the superclass.
    	startActivityForResult(intent, 3);
    }

	private void initView() {
		banks = DictionaryDb.getInstance(mContext).getDicListByKeyName(
				"bank_type");
		btnWithdraw = (Button) findViewById(R.id.commit_withdraw);
		btnWithdraw.setOnClickListener(this);
		findViewById(R.id.btn_add_card).setOnClickListener(this);
		wallet = (TextView) findViewById(R.id.wallet);
	}

	private void bindData() {
		if (Utils.isNotEmpty(user.wallet)) {
			// For example, a wallet of "12.5" is shown as "￥12.5"; an empty wallet leaves the
			// previous text in place.
			wallet.setText(String.format("￥%s", user.wallet));
		}
	}

	private void requestData() {
		try {
			JSONObject jo = new JSONObject();
			// The action name matches the case handled in `responseSuccess`; the request sends an
			// empty data object.
			jo.put("action", "user.get_limit_money_and_info_percent");
			JSONObject jod = new JSONObject();
			jo.put("data", jod);
			request(jo, "user.get_limit_money_and_info_percent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_account);
		mTitle = "我的账户";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_withdraw:
			if(isFormValid()) {
				Intent intent = new Intent();
				intent.setClass(this, PersonData_Account_withdraw.class);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.btn_add_card:
			//打开添加新卡页面
			Intent intent = new Intent();
			intent.setClass(this, PersonData_AddNewCard.class);
			
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetches on every resume so the balance reflects any withdrawal made on another
		// screen.
		requestData();
	}

}
