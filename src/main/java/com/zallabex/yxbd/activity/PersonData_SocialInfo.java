package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.ILoadImageComplete;
import com.zallabex.yxbd.common.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社会人士/在校学生信息：上班族填写社保号及社保照片，学生填写学生证号及学生证照片
 */
public class PersonData_SocialInfo extends FormActivity implements View.OnClickListener {

	/** 照片类型：0-社保号照片，1~4-社保明细，5-学生证；下标+1即请求码 */
	private static final PictureType[] TYPES = {PictureType.PICTURE_TYPE_SOCIAL_SECURITY_NO,
			PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL, PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_2,
			PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_3, PictureType.PICTURE_TYPE_SOCIAL_SECURITY_DETAIL_4,
			PictureType.PICTURE_TYPE_STUDENT_ID_CARD};

	/** 照片对应的提交字段 */
	private static final String[] FIELDS = {"social_security_pic", "social_security_pic1", "social_security_pic2",
			"social_security_pic3", "social_security_pic4", "student_id_card_pic"};

	LinearLayout workerLayout, studentLayout;
	EditText etSocialSecurityNo;									// 社保号
	EditText etStudentIdCardNo;										// 学生证号
	ImageView[] ivPics = new ImageView[6];
	String[] mPics = {"", "", "", "", "", ""};
	// 拍照返回前不要重复执行拍照操作
	boolean isFree = true;

	/** 是否为学生 */
	private boolean isStudent = false;
	private String jobType = "";
	private String cardNo = "";

	ILoadImageComplete loadImageComplete = null;

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ivPics.length; i++) {
			if (v == ivPics[i] && isFree) {
				isFree = false;
				Intent intent = new Intent(mContext, CameraBaseActivity.class);
				TYPES[i].setIntentValue(intent);
				startActivityForResult(intent, i + 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isFree = true;
		if (resultCode == RESULT_OK && null != data && requestCode >= 1 && requestCode <= 6) {
			mPics[requestCode - 1] = data.getStringExtra("key_pic_path");
			if (Utils.isNotEmpty(mPics[requestCode - 1])) {
				showPic(requestCode - 1);
			} else {
				Utils.toast("拍摄照片失败", this);
			}
		}
	}

	/**
	 * 照片路径不为空且文件存在
	 */
	private boolean hasPic(int index) {
		return Utils.isNotEmpty(mPics[index]) && new File(mPics[index]).exists();
	}

	@Override
	protected boolean isFormValid() {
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
			json.put("data", getFormData());
			request(json, "user.select_job_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		if ("user.select_job_type".equals(action)) {
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast("提交成功");
					user.jobType = jobType;
					user.jobTypeCheck = "0";
					if (isStudent) {
						user.studentIdCardNo = cardNo;
					} else {
						user.socialSecurityNo = cardNo;
					}
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void init() {
		showLeftButton();
		showSubmitButton();
		initView();
		bindData();
	}

	/**
	 * 优先显示本地照片，已提交过时再加载服务器上的照片
	 */
	private void bindData() {
		String[] serverPics = {user.socialSecurityPic, user.socialSecurityPic1, user.socialSecurityPic2,
				user.socialSecurityPic3, user.socialSecurityPic4, user.studentIdCardPic};
		boolean isCommitted = Utils.isNotEmpty(user.jobTypeCheck);
		if (isCommitted) {
			etSocialSecurityNo.setText(user.socialSecurityNo);
			etStudentIdCardNo.setText(user.studentIdCardNo);
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (!showPic(i) && isCommitted && Utils.isNotEmpty(serverPics[i])) {
				String url = String.format(YxbdApp.formatImgUrl, mSid, serverPics[i]);
				Utils.loadImage(url, ivPics[i], TYPES[i], loadImageComplete);
			}
		}
	}

	/**
	 * 本地照片存在时显示并记录路径
	 */
	private boolean showPic(int index) {
		String path = YxbdApp.getLocalImagePath(TYPES[index]);
		if (new File(path).exists()) {
			ivPics[index].setImageBitmap(Utils.getLoacalBitmap(path));
			mPics[index] = path;
			return true;
		}
		return false;
	}

	private void initView() {
		workerLayout = (LinearLayout) findViewById(R.id.worker_layout);
		studentLayout = (LinearLayout) findViewById(R.id.student_layout);
		etSocialSecurityNo = (EditText) findViewById(R.id.social_security_no);
		etStudentIdCardNo = (EditText) findViewById(R.id.student_id_card_no);
		ivPics[0] = (ImageView) findViewById(R.id.social_security_pic);
		ivPics[1] = (ImageView) findViewById(R.id.social_security_pic1);
		ivPics[2] = (ImageView) findViewById(R.id.social_security_pic2);
		ivPics[3] = (ImageView) findViewById(R.id.social_security_pic3);
		ivPics[4] = (ImageView) findViewById(R.id.social_security_pic4);
		ivPics[5] = (ImageView) findViewById(R.id.student_id_card_pic);
		for (ImageView iv : ivPics) {
			iv.setOnClickListener(this);
		}
		// 只显示当前工作类型需要填写的部分
		workerLayout.setVisibility(isStudent ? View.GONE : View.VISIBLE);
		studentLayout.setVisibility(isStudent ? View.VISIBLE : View.GONE);

		// 服务器照片下载完成后记录本地路径，提交时一并上传
		loadImageComplete = new ILoadImageComplete() {
			@Override
			public void onCompleteResult(PictureType pictureType) {
				for (int i = 0; i < TYPES.length; i++) {
					if (TYPES[i] == pictureType) {
						mPics[i] = YxbdApp.getLocalImagePath(pictureType);
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_social_info);
		// 工作类型为19的是学生，其余按上班族处理
		isStudent = Constant.JOB_TYPE_STUDENT.equals(user.jobType);
		jobType = isStudent ? Constant.JOB_TYPE_STUDENT : Constant.JOB_TYPE_WORKER;
		mTitle = isStudent ? "在校学生信息" : "社会人士信息";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		onSubmit();
	}

	private JSONObject getFormData() {
		JSONObject data = new JSONObject();
		try {
			data.put("job_type", jobType);
			if (isStudent) {
				data.put("student_id_card_no", cardNo);
				data.put(FIELDS[5], Utils.File2StrByBase64(mPics[5]));
			} else {
				data.put("social_security_no", cardNo);
				for (int i = 0; i < 5; i++) {
					data.put(FIELDS[i], Utils.File2StrByBase64(mPics[i]));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
