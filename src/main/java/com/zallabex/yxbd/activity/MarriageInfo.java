/*
 * Lets the user photograph a marriage-status proof, shows any existing copy and submits it as
 * Base64 in a JSON request. The path of the image to submit is kept in mMarriagePic and is set
 * from a local file, from the camera result or by the download callback. Tapping the image opens
 * CameraBaseActivity, and the isFree flag blocks further taps until onActivityResult runs. The
 * submit button calls onSubmit, and responseSuccess handles the server reply.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.ILoadImageComplete;
import com.zallabex.yxbd.common.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚姻情况证明
 */
public class MarriageInfo extends FormActivity implements
		View.OnClickListener {

	/** 照片控件 */
	ImageView ivMarriagePic;

	// 拍照返回前不要重复执行拍照操作
	boolean isFree = true;

	/** 婚姻情况图片路径 */
	String mMarriagePic = "";

	// 异步加载图片,加载完成的事件
	ILoadImageComplete loadImageComplete = null;

	@Override
	protected boolean isFormValid() {

		boolean isValid = true;
		// 婚姻情况图片
		File marriagePic = new File(mMarriagePic);
		// The form is valid only when a file exists at mMarriagePic; otherwise the user is asked
		// to take the picture and the submit is blocked.
		if (marriagePic != null && !marriagePic.exists()) {
			Utils.toast("请拍摄资料图", this);
			isValid = false;
		}
		return isValid;
	}

	@Override
	protected void onRequest() {
		// 保存信息
		try {
			JSONObject reqObj = new JSONObject();
			// The action string is also passed to request as a tag so that responseSuccess can
			// recognise the reply to this save.
			reqObj.put("action", "user.save_marriage_certificate_info");
			JSONObject dataObj = new JSONObject();
			dataObj.put("marriage_certificate_info", getFormData());
			reqObj.put("data", dataObj);
			request(reqObj, "user.save_marriage_certificate_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 用户操作未取消
		if (resultCode == RESULT_OK && data != null) {
			// 获取图片路径
			mMarriagePic = data
					.getStringExtra("key_pic_path");

			// The image shown is the file at YxbdApp.getLocalImagePath for the marriage type, not
			// the returned path, and mMarriagePic is overwritten with that local path when the
			// file exists.
			if (Utils.isNotEmpty(mMarriagePic)) {
				showMarriagePic(PictureType.PICTURE_TYPE_MARRY);
			} else
				Utils.toast("拍摄照片失败", this);
		}

		// The flag is reset on every result, including a cancel, so another tap can open the
		// camera again.
		isFree = true;
	}

	@Override
	public void responseSuccess(String action, JSONObject response) {
		// 处理保存结果
		try {
			if (action == "user.save_marriage_certificate_info") {
				JSONObject results = response.getJSONObject("data");
				// 验证结果
				boolean isSuccess = results.getBoolean("success");
				if (!isSuccess) {
					// 错误
					showToast(results.getString("msg"));
				} else {
					// Setting marriageCheck to a non-empty value makes a later bindData take its
					// else branch.
					user.marriageCheck = "0";
					showToast("提交成功");
					setResult(RESULT_OK);
					finish();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {

		showLeftButton();
		showSubmitButton();

		initView();

		// 绑定数据
		bindData();
	}

	/***
	 * 绑定数据
	 */
	private void bindData() {
		// 未经核实, 就从本地加载图片
		if (!Utils.isNotEmpty(user.marriageCheck)) {
			// 显示图片
			showMarriagePic(PictureType.PICTURE_TYPE_MARRY);
		} else {

			// The local file is preferred; the image is downloaded only when no local file exists
			// and the user has a server picture name, and the URL is built from mSid and that
			// name.
			if (!showMarriagePic(PictureType.PICTURE_TYPE_MARRY)
					&& Utils.isNotEmpty(user.marriagePic)) {
				String url = String.format(YxbdApp.formatImgUrl,
						mSid, user.marriagePic);
				Utils.loadImage(url, ivMarriagePic,
						PictureType.PICTURE_TYPE_MARRY, loadImageComplete);
			}
		}

	}

	/***
	 * 显示本地图片, 返回本地图片是否存在
	 */
	private boolean showMarriagePic(PictureType pictureType) {
		boolean isExist = false;
		File picFile = new File(YxbdApp.getLocalImagePath(pictureType));
		String picPath = YxbdApp.getLocalImagePath(pictureType);
		// isExist becomes true for any picture type whose local file exists, but only the marriage
		// type updates the view and the path.
		if (picFile != null && picFile.exists()) {
			switch (pictureType) {
			case PICTURE_TYPE_MARRY:
				ivMarriagePic.setImageBitmap(Utils.getLoacalBitmap(YxbdApp
						.getLocalImagePath(pictureType)));
				mMarriagePic = picPath;
				break;
			default:
				break;
			}
			isExist = true;
		}
		return isExist;
	}

	/***
	 * 界面初始化
	 */
	private void initView() {
		
		ivMarriagePic = (ImageView) findViewById(R.id.marriage_pic);
		ivMarriagePic.setOnClickListener(this);

		// After a download finishes, this callback points mMarriagePic at the local copy so that
		// the downloaded file is what gets submitted.
		loadImageComplete = new ILoadImageComplete() {
			@Override
			public void onCompleteResult(PictureType pictureType) {
				// 获取本地文件路径
				String filePath = YxbdApp.getLocalImagePath(pictureType);

				switch (pictureType) {
				case PICTURE_TYPE_MARRY:
					// 完成后, 记录本地图片路径
					mMarriagePic = filePath;
					break;
				default:
					break;
				}
			}
		};
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_marriage);

		mTitle = "婚姻情况证明";

		super.onCreate(savedInstanceState);
	}

	/**
	 * 右侧按钮点击事件
	 */
	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);

		// 提交请求
		onSubmit();
	}

	/***
	 * 获取数据
	 */
	private JSONObject getFormData() {
		JSONObject formData = new JSONObject();
		try {

			// The whole image file is read and Base64-encoded into this single field.
			formData.put("marriage_certificate_pic", Utils.File2StrByBase64(mMarriagePic));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return formData;
	}

	@Override
	public void onClick(View v) {
		if (isFree) {
			// The flag is cleared before the camera is launched, so repeated taps start only one
			// camera until onActivityResult sets it again.
			isFree = false;
			// 拍摄婚姻情况证明
			Intent intentMarriage = new Intent(mContext,
					CameraBaseActivity.class);
			PictureType pictureType = PictureType.PICTURE_TYPE_MARRY;
			// The intent is tagged with the picture type, and request code 1 is not checked in
			// onActivityResult.
			pictureType.setIntentValue(intentMarriage);
			startActivityForResult(intentMarriage, 1);
		}
	}

}
