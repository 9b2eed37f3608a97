/*
 * Extra data list that reuses the basic-info list screen with four rows (credit card, education,
 * car and marriage), each row's status read from its matching check field.
 * R.array.person_more_data, SCREENS and getStatus must share one order.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallabex.yxbd.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 更多资料：信用卡、学历、车产、婚姻信息的列表及审核状态，列表页面同基本信息
 */
public class PersonData_More extends PersonData_BasicInfo {

	/** 行的顺序与R.array.person_more_data一致，请求码与行号一致 */
	private static final Class<?>[] SCREENS = {CreditCardInfo.class, EduAuthActivity.class, CarInfo.class,
			MarriageInfo.class};

	@Override
	protected void init() {
		super.init();
		moreDataList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.person_more_data)));
		mNavigationLayout.setCenterText("更多资料");
	}

	@Override
	String getStatus(int position) {
		String[] status = {user.creditCardCheck, user.studyCheck, user.carCheck, user.marriageCheck};
		return status[position];
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is also the request code, from 0 for the credit card screen to 3 for
		// marriage.
		startActivityForResult(new Intent(this, SCREENS[position]), position);
	}
}
