/*
 * Job proof screen for workers and students, built on the photo flow with six slots: 0 to 4 for
 * social security photos and 5 for the student ID card. onCreate decides isStudent from
 * user.jobType before super.onCreate, and init shows only the matching section. Validation and
 * getFormData read only that type's slots, and submission posts the job type, number and photos
 * directly as the data of user.select_job_type, not nested under an info key. Success writes the
 * type, the number and jobTypeCheck "0" into the user.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社会人士/在校学生信息：上班族填写社保号及社保照片，学生填写学生证号及学生证照片，随工作类型一起提交；拍照同收入证明
 */
public class PersonData_SocialInfo extends PersonData_IncomeProve {

	EditText etSocialSecurityNo;									// 社保号
	EditText etStudentIdCardNo;										// 学生证号

	/** 是否为学生 */
	private boolean isStudent = false;
	/**
	 * The type that is sent; any non-student value is sent as the worker constant.
	 */
	private String jobType = "";
	/**
	 * Captured during validation and reused in the payload and in onSaved.
	 */
	private String cardNo = "";

	@Override
	String[] getServerPics() {
		// Order must match types: five social security names, then the student card name at index
		// 5.
		return new String[]{user.socialSecurityPic, user.socialSecurityPic1, user.socialSecurityPic2,
				user.socialSecurityPic3, user.socialSecurityPic4, user.studentIdCardPic};
	}

	@Override
	String getCheck() {
		return user.jobTypeCheck;
	}

	@Override
	void onSaved() {
		user.jobType = jobType;
		user.jobTypeCheck = "0";
		if (isStudent) {
			user.studentIdCardNo = cardNo;
		} else {
			user.socialSecurityNo = cardNo;
		}
	}

	@Override
	protected boolean isFormValid() {
		// Students need a card number and a photo in slot 5. Workers need a number and at least
		// one photo in slots 0 to 4.
		if (isStudent) {
			cardNo = etStudentIdCardNo.getText().toString().trim();
			if (!Utils.isNotEmpty(cardNo)) {
				Utils.toast("请填写学生证号", this);
				etStudentIdCardNo.requestFocus();
				return false;
			} else if (!hasPic(5)) {
				Utils.toast("请拍摄学生证照片", this);
				return false;
			}
		} else {
			cardNo = etSocialSecurityNo.getText().toString().trim();
			if (!Utils.isNotEmpty(cardNo)) {
				Utils.toast("请填写社保号", this);
				etSocialSecurityNo.requestFocus();
				return false;
			} else if (!hasPic(0) && !hasPic(1) && !hasPic(2) && !hasPic(3) && !hasPic(4)) {
				Utils.toast("请上传至少一张照片", this);
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject json = new JSONObject();
			json.put("action", "user.select_job_type");
			// getFormData is the data object itself here, whereas the base wraps it in
			// infoName_info.
			json.put("data", getFormData());
			request(json, "user.select_job_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		etSocialSecurityNo = (EditText) findViewById(R.id.social_security_no);
		// Both inputs are looked up, and once jobTypeCheck is set both are refilled, including the
		// one in the hidden section.
		etStudentIdCardNo = (EditText) findViewById(R.id.student_id_card_no);
		// 只显示当前工作类型需要填写的部分
		findViewById(R.id.worker_layout).setVisibility(isStudent ? View.GONE : View.VISIBLE);
		findViewById(R.id.student_layout).setVisibility(isStudent ? View.VISIBLE : View.GONE);
		if (Utils.isNotEmpty(user.jobTypeCheck)) {
			etSocialSecurityNo.setText(user.socialSecurityNo);
			etStudentIdCardNo.setText(user.studentIdCardNo);
		}
		super.init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 工作类型为19的是学生，其余按上班族处理
		isStudent = Constant.JOB_TYPE_STUDENT.equals(user.jobType);
		// isStudent is set here, before super.onCreate, so that init can pick the visible section.
		jobType = isStudent ? Constant.JOB_TYPE_STUDENT : Constant.JOB_TYPE_WORKER;
		layout = R.layout.person_data_social_info;
		mTitle = isStudent ? "在校学生信息" : "社会人士信息";
		// 0-社保号照片，1~4-社保明细，5-学生证
		types = new PictureType[]{PictureType.PICTURE_TYPE_SOCIAL_SECURITY_NO,
				PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL, PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_2,
				PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_3, PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_4,
				PictureType.PICTURE_TYPE_STUDENT_ID_CARD};
		picIds = new int[]{R.id.social_security_pic, R.id.social_security_pic1, R.id.social_security_pic2,
				R.id.social_security_pic3, R.id.social_security_pic4, R.id.student_id_card_pic};
		saveAction = "user.select_job_type";
		super.onCreate(savedInstanceState);
	}

	/**
	 * 工作类型及其证明：学生证号和照片，或社保号和照片（social_security_pic, social_security_pic1..4）
	 */
	@Override
	JSONObject getFormData() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("job_type", jobType);
		if (isStudent) {
			data.put("student_id_card_no", cardNo);
			data.put("student_id_card_pic", Utils.File2StrByBase64(mPics[5]));
		} else {
			data.put("social_security_no", cardNo);
			for (int i = 0; i < 5; i++) {
				// Suffixes are the index itself, so the names run social_security_pic, then
				// social_security_pic1 to social_security_pic4, unlike the base's i+1 numbering.
				data.put("social_security_pic" + (i == 0 ? "" : String.valueOf(i)), Utils.File2StrByBase64(mPics[i]));
			}
		}
		return data;
	}
}
