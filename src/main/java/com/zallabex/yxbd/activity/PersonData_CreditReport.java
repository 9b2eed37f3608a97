/*
 * Credit report photo screen built on the income-proof flow. It swaps in four credit picture
 * types, the user.save_credit_info action and the "credit" prefix, so photos post as credit_info
 * with credit_pic, credit_pic2 to credit_pic4.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;

import com.zallabex.yxbd.camera.PictureType;

/**
 * 上班族 - 信用报告，最多四张照片，提交同收入证明
 */
public class PersonData_CreditReport extends PersonData_IncomeProve {

	@Override
	String[] getServerPics() {
		return new String[]{user.creditPic, user.creditPic2, user.creditPic3, user.creditPic4};
	}

	@Override
	String getCheck() {
		return user.creditCheck;
	}

	@Override
	void onSaved() {
		user.creditCheck = "0";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTitle = "信用报告";
		// Set before super.onCreate, whose setup reads these fields and keeps this title because
		// it is non-null.
		types = new PictureType[]{PictureType.PICTURE_TYPE_CREDIT_REPORT, PictureType.PICTURE_TYPE_CREDIT_REPORT_2,
				PictureType.PICTURE_TYPE_CREDIT_REPORT_3, PictureType.PICTURE_TYPE_CREDIT_REPORT_4};
		saveAction = "user.save_credit_info";
		infoName = "credit";
		super.onCreate(savedInstanceState);
	}
}
