/*
 * Shows a personal direct-debit authorization text built from a string-resource template. The bank
 * name and card number come from the launching Intent, and the holder's name, ID number and phone
 * come from the user object. The page only displays text: validation returns false and the request
 * and response hooks do nothing.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DaikouContact extends FormActivity {

	TextView daikouxieyi=null;
	String cardNo="";
	String bankName="";
	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void onRequest() {
		
	}

	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		
	}

	@Override
	protected void init() {
		showLeftButton();
		daikouxieyi = (TextView)findViewById(R.id.daikouxieyi);
		String strTemplate = this.getResources().getString(R.string.daikouxieyi);
				
		// Order must match the template's format arguments: name, today's date as e.g.
		// "2024年03月05日", name again, bank, card number, ID number, phone.
		Object[] params = {user.getTrueName(),new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())),user.getTrueName(),bankName,cardNo,user.getIdCardNo(),user.getPhone()};
		String strParsed = String.format(strTemplate, params);
		daikouxieyi.setText(strParsed);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_daikou_contact);
		mTitle = "个人代扣授权协议书";
		// Read before super.onCreate so the fields are set before init builds the text.
		bankName = getIntent().getStringExtra("bankName");
		cardNo = getIntent().getStringExtra("cardNo");
		super.onCreate(savedInstanceState);
	}

}
