/*
 * Shows a three-party loan agreement. The contract2 string template is filled with the borrower's
 * profile, the company address looked up in AreaDb, the bank details, loan amount and term passed
 * in the Intent, and the start and due dates. The filled text is set on the contract TextView, and
 * no requests are made.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 借款合同界面类
 */
public class LoanContact extends FormActivity {

	TextView contract = null;
	/**
	 * Intent extras, set in onCreate. borrowAmount and borrowDay must be numeric strings, because
	 * init parses both of them.
	 */
	String cardNo = "";
	String bankName = "";
	String borrowAmount = "";
	String borrowDay = "";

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

		contract = (TextView) findViewById(R.id.contract);
		String contractTemplate = getResources().getString(R.string.contract2);
		String address = "";
		// 拼接用人单位的工作地址: 省 市 区
		if (Utils.isNotEmpty(user.getCompanyAreaId())) {
			Pair<String, String> area = AreaDb.getInstance(mContext)
					.getAreaByAreaId(user.getCompanyAreaId());
			Pair<String, String> city = AreaDb.getInstance(mContext)
					.getAreaByAreaId(user.getCompanyCityId());
			Pair<String, String> province = AreaDb.getInstance(mContext)
					.getAreaByAreaId(user.getCompanyProvinceId());
			address = province.value + city.value + area.value;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		String beginDate = format.format(new Date());
		// The due date is today plus borrowDay days, so borrowDay "14" gives the date two weeks
		// ahead. A null or non-numeric value throws NumberFormatException.
		Calendar ca = Calendar.getInstance();
		ca.add(Calendar.DAY_OF_MONTH, Integer.parseInt(this.borrowDay));
		String endDate = format.format(ca.getTime());
		String contractText = String.format(contractTemplate,
				user.getTrueName(), // 借款人姓名
				user.getIdCardNo(), // 身份证号
				address,
				user.getPhone(), // 手机号
				user.getTrueName(), // 姓名
				bankName, // 开户行
				cardNo, // 银行卡号
				Utils.number2CNMontrayUnit(new BigDecimal(this.borrowAmount)), // 大写金额
				this.borrowAmount, // 阿拉伯金额
				beginDate, // 起始日期
				endDate, // 还款日期
				this.borrowDay, // 借款天数
				this.borrowAmount, // 借款总金额
				user.getTrueName(), // 姓名
				beginDate, // 起始日期
				beginDate, // 年月日
				user.getTrueName(),
				bankName,
				cardNo,
				user.getIdCardNo(),
				user.getPhone(),
				user.getTrueName(),
				beginDate,
				null, null, null); // 未填充的参数
		contract.setText(contractText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loan_contact);
		mTitle = "三方借款协议";
		// Extras are read before super.onCreate so they are in place for any setup the base class
		// runs. A missing extra leaves its field null.
		bankName = getIntent().getStringExtra("bankName");
		cardNo = getIntent().getStringExtra("cardNo");
		borrowAmount = getIntent().getStringExtra("borrow_amount");
		borrowDay = getIntent().getStringExtra("borrow_day");
		super.onCreate(savedInstanceState);
	}

}
