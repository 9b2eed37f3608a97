package com.zallabex.yxbd.activity;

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
 * 上班族 - 收入证明，最多四张照片
 */
public class PersonData_IncomeProve extends FormActivity implements View.OnClickListener {

	/** 照片类型，下标+1即请求码 */
	private static final PictureType[] TYPES = {PictureType.PICTURE_TYPE_INCOME, PictureType.PICTURE_TYPE_INCOME_2,
			PictureType.PICTURE_TYPE_INCOME_3, PictureType.PICTURE_TYPE_INCOME_4};

	ImageView[] ivMoneyPics = new ImageView[4];
	String[] mMoneyPics = {"", "", "", ""};
	// 拍照返回前不要重复执行拍照操作
	boolean isFree = true;

	ILoadImageComplete loadImageComplete = null;

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ivMoneyPics.length; i++) {
			if (v == ivMoneyPics[i] && isFree) {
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
		if (resultCode == RESULT_OK && null != data && requestCode >= 1 && requestCode <= 4) {
			mMoneyPics[requestCode - 1] = data.getStringExtra("key_pic_path");
			if (Utils.isNotEmpty(mMoneyPics[requestCode - 1])) {
				showPic(requestCode - 1);
			} else {
				Utils.toast("拍摄照片失败", this);
			}
		}
	}

	@Override
	protected boolean isFormValid() {
		for (String pic : mMoneyPics) {
			if (Utils.isNotEmpty(pic) && new File(pic).exists()) {
				return true;
			}
		}
		Utils.toast("请上传至少一张照片", this);
		return false;
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject json = new JSONObject();
			json.put("action", "user.save_money_info");
			JSONObject data = new JSONObject();
			data.put("money_info", getFormData());
			json.put("data", data);
			request(json, "user.save_money_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		if ("user.save_money_info".equals(action)) {
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast("上传成功");
					user.moneyCheck = "0";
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
		String[] serverPics = {user.moneyPic, user.moneyPic2, user.moneyPic3, user.moneyPic4};
		for (int i = 0; i < TYPES.length; i++) {
			if (!showPic(i) && Utils.isNotEmpty(user.moneyCheck) && Utils.isNotEmpty(serverPics[i])) {
				String url = String.format(YxbdApp.formatImgUrl, mSid, serverPics[i]);
				Utils.loadImage(url, ivMoneyPics[i], TYPES[i], loadImageComplete);
			}
		}
	}

	/**
	 * 本地照片存在时显示并记录路径
	 */
	private boolean showPic(int index) {
		String path = YxbdApp.getLocalImagePath(TYPES[index]);
		if (new File(path).exists()) {
			ivMoneyPics[index].setImageBitmap(Utils.getLoacalBitmap(path));
			mMoneyPics[index] = path;
			return true;
		}
		return false;
	}

	private void initView() {
		ivMoneyPics[0] = (ImageView) findViewById(R.id.money_pic);
		ivMoneyPics[1] = (ImageView) findViewById(R.id.money_pic2);
		ivMoneyPics[2] = (ImageView) findViewById(R.id.money_pic3);
		ivMoneyPics[3] = (ImageView) findViewById(R.id.money_pic4);
		for (ImageView iv : ivMoneyPics) {
			iv.setOnClickListener(this);
		}
		// 服务器照片下载完成后记录本地路径，提交时一并上传
		loadImageComplete = new ILoadImageComplete() {
			@Override
			public void onCompleteResult(PictureType pictureType) {
				for (int i = 0; i < TYPES.length; i++) {
					if (TYPES[i] == pictureType) {
						mMoneyPics[i] = YxbdApp.getLocalImagePath(pictureType);
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_income_prove);
		mTitle = "收入证明";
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
			data.put("money_pic", Utils.File2StrByBase64(mMoneyPics[0]));
			data.put("money_pic2", Utils.File2StrByBase64(mMoneyPics[1]));
			data.put("money_pic3", Utils.File2StrByBase64(mMoneyPics[2]));
			data.put("money_pic4", Utils.File2StrByBase64(mMoneyPics[3]));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
