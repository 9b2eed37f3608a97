/*
 * Phone detail screen: the income-proof photo flow with phone detail picture types and the
 * user.save_phone_detail_info action, plus a service password. The password is validated before
 * the photos and sent as phone_password beside phone_detail_pic to phone_detail_pic4 inside
 * phone_detail_info. On success it is saved to the user.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机详单：最多四张详单照片和服务密码，照片的提交同收入证明
 */
public class PersonData_PhoneInfo extends PersonData_IncomeProve {

	EditText etPhonePassword;										// 服务密码
	String phonePassword = "";

	@Override
	String[] getServerPics() {
		return new String[]{user.phoneDetailPic, user.phoneDetailPic2, user.phoneDetailPic3, user.phoneDetailPic4};
	}

	@Override
	String getCheck() {
		return user.phoneDetailCheck;
	}

	@Override
	void onSaved() {
		user.phoneDetailCheck = "0";
		user.phonePassword = phonePassword;
	}

	@Override
	protected boolean isFormValid() {
		// The password is checked first; only then does the base check for at least one photo run.
		phonePassword = etPhonePassword.getText().toString().trim();
		if (!Utils.isNotEmpty(phonePassword)) {
			Utils.toast("请填写服务密码", this);
			etPhonePassword.requestFocus();
			return false;
		}
		return super.isFormValid();
	}

	@Override
	protected void init() {
		// The saved password is refilled only when the phone detail check status is non-empty.
		etPhonePassword = (EditText) findViewById(R.id.phone_password);
		if (Utils.isNotEmpty(user.phoneDetailCheck)) {
			etPhonePassword.setText(user.phonePassword);
		}
		super.init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layout = R.layout.person_data_phone_info;
		mTitle = "手机详单";
		types = new PictureType[]{PictureType.PICTURE_TYPE_PHONE_DETAIL, PictureType.PICTURE_TYPE_PHONE_DETAIL_2,
				PictureType.PICTURE_TYPE_PHONE_DETAIL_3, PictureType.PICTURE_TYPE_PHONE_DETAIL_4};
		saveAction = "user.save_phone_detail_info";
		infoName = "phone_detail";
		super.onCreate(savedInstanceState);
	}

	@Override
	JSONObject getFormData() throws JSONException {
		// JSONObject.put returns the same object, so the password is added alongside the base
		// photo fields.
		return super.getFormData().put("phone_password", phonePassword);
	}
}
