/*
 * Photo upload screen for income proof, and the base for the other photo screens. Subclasses
 * assign layout, mTitle, types, picIds, saveAction and infoName before super.onCreate, and they
 * can override getServerPics, getCheck, onSaved, isFormValid and getFormData. Slot i pairs
 * types[i], picIds[i], ivPics[i] and mPics[i]; tapping a slot opens the camera with request code
 * i+1, and the result fills mPics. Submission base64-encodes every slot into infoName_info under
 * saveAction, and success calls onSaved and returns RESULT_OK.
 */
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
 * 上班族 - 收入证明，最多四张照片。
 * 征信报告、手机详单、社会人士/在校学生信息也是拍照提交的页面，继承本页面，在onCreate中换上各自的布局、照片和提交的资料
 */
public class PersonData_IncomeProve extends FormActivity implements View.OnClickListener {

	int layout = R.layout.person_data_income_prove;
	/** 照片类型，下标+1即请求码；照片控件与之一一对应 */
	PictureType[] types = {PictureType.PICTURE_TYPE_INCOME, PictureType.PICTURE_TYPE_INCOME_2,
			PictureType.PICTURE_TYPE_INCOME_3, PictureType.PICTURE_TYPE_INCOME_4};
	int[] picIds = {R.id.pic1, R.id.pic2, R.id.pic3, R.id.pic4};
	/** 提交：user.save_money_info {money_info:{money_pic, money_pic2..4}} */
	String saveAction = "user.save_money_info";
	String infoName = "money";

	ImageView[] ivPics;
	/**
	 * Local file path for each slot, or "" when the slot is empty; hasPic decides which slots
	 * count as taken.
	 */
	String[] mPics;
	// 拍照返回前不要重复执行拍照操作
	boolean isFree = true;

	/**
	 * Created in initView and passed to every server image load, so downloaded files get recorded
	 * in mPics.
	 */
	ILoadImageComplete loadImageComplete = null;

	/** 已提交的照片在服务器上的文件名 */
	String[] getServerPics() {
		return new String[]{user.moneyPic, user.moneyPic2, user.moneyPic3, user.moneyPic4};
	}

	/** 审核状态，为空即未提交过 */
	String getCheck() {
		return user.moneyCheck;
	}

	/** 提交成功后更新用户资料 */
	void onSaved() {
		user.moneyCheck = "0";
	}

	@Override
	public void onClick(View v) {
		// isFree blocks a second camera launch until onActivityResult resets it; the loop only
		// finds which slot was tapped.
		for (int i = 0; i < ivPics.length; i++) {
			if (v == ivPics[i] && isFree) {
				isFree = false;
				Intent intent = new Intent(mContext, CameraBaseActivity.class);
				types[i].setIntentValue(intent);
				startActivityForResult(intent, i + 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset for any result, including a cancel, so the slots become tappable again.
		isFree = true;
		// Request codes outside 1..types.length are ignored; a code of 3 fills slot index 2.
		if (resultCode == RESULT_OK && null != data && requestCode >= 1 && requestCode <= types.length) {
			mPics[requestCode - 1] = data.getStringExtra("key_pic_path");
			if (Utils.isNotEmpty(mPics[requestCode - 1])) {
				// showPic displays the file at the type's fixed local path, not the returned path,
				// and overwrites mPics with that path when the file exists.
				showPic(requestCode - 1);
			} else {
				Utils.toast("拍摄照片失败", this);
			}
		}
	}

	/**
	 * 照片路径不为空且文件存在
	 */
	boolean hasPic(int index) {
		return Utils.isNotEmpty(mPics[index]) && new File(mPics[index]).exists();
	}

	@Override
	protected boolean isFormValid() {
		// One existing photo in any slot is enough; for example, a form with only slot 2 taken
		// passes.
		for (int i = 0; i < mPics.length; i++) {
			if (hasPic(i)) {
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
			json.put("action", saveAction);
			JSONObject data = new JSONObject();
			// The payload nests under infoName + "_info", e.g. money_info.
			data.put(infoName + "_info", getFormData());
			json.put("data", data);
			request(json, saveAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		if (saveAction.equals(action)) {
			try {
				JSONObject data = jsonObject.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast("上传成功");
					// onSaved runs before finish, so the subclass's user fields are updated by the
					// time the caller sees RESULT_OK.
					onSaved();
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
		// initView must already have built ivPics, mPics and loadImageComplete. A server image
		// loads only when no local file exists, the check status is non-empty and the server name
		// is non-empty. The URL is formatImgUrl filled with mSid and that name.
		String[] serverPics = getServerPics();
		for (int i = 0; i < types.length; i++) {
			if (!showPic(i) && Utils.isNotEmpty(getCheck()) && Utils.isNotEmpty(serverPics[i])) {
				String url = String.format(YxbdApp.formatImgUrl, mSid, serverPics[i]);
				Utils.loadImage(url, ivPics[i], types[i], loadImageComplete);
			}
		}
	}

	/**
	 * 本地照片存在时显示并记录路径
	 */
	private boolean showPic(int index) {
		String path = YxbdApp.getLocalImagePath(types[index]);
		if (new File(path).exists()) {
			ivPics[index].setImageBitmap(Utils.getLoacalBitmap(path));
			mPics[index] = path;
			return true;
		}
		return false;
	}

	private void initView() {
		// Arrays are sized by types, so picIds needs at least types.length entries. Every slot
		// starts as "".
		ivPics = new ImageView[types.length];
		mPics = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			ivPics[i] = (ImageView) findViewById(picIds[i]);
			ivPics[i].setOnClickListener(this);
			mPics[i] = "";
		}
		// 服务器照片下载完成后记录本地路径，提交时一并上传
		loadImageComplete = new ILoadImageComplete() {
			@Override
			public void onCompleteResult(PictureType pictureType) {
				for (int i = 0; i < types.length; i++) {
					// Matches by type, so the downloaded file is stored in the slot that type
					// belongs to.
					if (types[i] == pictureType) {
						mPics[i] = YxbdApp.getLocalImagePath(pictureType);
					}
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		// Keeps any title a subclass set before calling super.
		if (mTitle == null) {
			mTitle = "收入证明";
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		onSubmit();
	}

	/**
	 * 照片字段：money_pic, money_pic2..4
	 */
	JSONObject getFormData() throws JSONException {
		JSONObject data = new JSONObject();
		for (int i = 0; i < mPics.length; i++) {
			// The first slot's field has no suffix: money_pic, money_pic2, money_pic3, money_pic4.
			// Every slot is encoded, including empty ones.
			data.put(infoName + "_pic" + (i == 0 ? "" : String.valueOf(i + 1)), Utils.File2StrByBase64(mPics[i]));
		}
		return data;
	}
}
