/*
 * Financial info list that reuses the basic-info list screen with two rows, credit report and
 * income proof, whose statuses come from creditCheck and moneyCheck. R.array.person_finan_data,
 * SCREENS and getStatus must share one row order.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallabex.yxbd.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 金融信息：征信报告、收入证明的列表及审核状态，列表页面同基本信息
 */
public class PersonData_FinanInfo extends PersonData_BasicInfo {

	/** 行的顺序与R.array.person_finan_data一致，请求码与行号一致 */
	private static final Class<?>[] SCREENS = {PersonData_CreditReport.class, PersonData_IncomeProve.class};

	@Override
	protected void init() {
		super.init();
		moreDataList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.person_finan_data)));
		mNavigationLayout.setCenterText("金融信息");
	}

	@Override
	String getStatus(int position) {
		String[] status = {user.creditCheck, user.moneyCheck};
		return status[position];
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position doubles as the request code: 0 opens the credit report, 1 the income
		// proof.
		startActivityForResult(new Intent(this, SCREENS[position]), position);
	}
}
