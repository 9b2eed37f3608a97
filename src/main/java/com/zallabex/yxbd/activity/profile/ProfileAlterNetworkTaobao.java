/*
 * Collects an account number and three screenshots, then sends them together as one JSON request.
 * init wires the views and prefills them from the user object and from locally saved images.
 * Tapping an image opens the camera activity, and its result leads to showing the locally saved
 * picture and recording its path. On submit, the form checks the account and then each picture
 * file in order, Base64-encodes the files and sends them under action "user.save_ali_info". A
 * successful reply updates the user and closes the screen with RESULT_OK.
 */
package com.zallabex.yxbd.activity.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

public class ProfileAlterNetworkTaobao extends FormActivity implements View.OnClickListener{

	/**
	 * Request codes for the camera activity, one per picture; onActivityResult uses them to know
	 * which path field the returned picture fills.
	 */
	private static final int RESULT_CAMERA_TAOBAO = 1;
	private static final int RESULT_CAMERA_ZHIMA = 2;
	private static final int RESULT_CAMERA_ALIPAY_TRUE_NAME = 3;

	EditText etTaobaoAccount;
	ImageView ivTaobaoPic;
	ImageView ivZhiMaPic;
	ImageView ivAlipayTrueNamePic;
	/**
	 * Cleared when a camera activity is started and set again in onActivityResult, so only one
	 * camera launch is in flight at a time.
	 */
	boolean isFree = true;
	/**
	 * Local file paths of the three pictures; an empty path makes new File("") fail exists(), so
	 * validation treats it as not yet taken.
	 */
	String mTaobaoPic = "";
	String mZhimaPic = "";
	String mAlipayTrueNamePic = "";
	String alipayNo = "";
	ILoadImageComplete loadImageComplete = null;



	@Override
	protected boolean isFormValid() {
		boolean result = false;
		// Stored in the field so that getFormData and the success handler use the same value that
		// was validated.
		alipayNo = etTaobaoAccount.getText().toString();
		if (!checkEmpty(alipayNo)) {
			ForegroundColorSpan colorRed = new ForegroundColorSpan(
					getResources().getColor(R.color.red));
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					getString(R.string.alipay_empty));
			ssb.setSpan(colorRed, 0,
					(getString(R.string.alipay_empty)).length(), 0);
			etTaobaoAccount.setError(ssb);
			etTaobaoAccount.requestFocus();
		}
		else {
			// Pictures are checked in a fixed order and only the first missing one is reported;
			// for example, with the account filled and mTaobaoPic set but mZhimaPic still empty,
			// the second toast shows and the result stays false.
			File fileTaobao = new File(mTaobaoPic);
			if (fileTaobao != null && !fileTaobao.exists()) {
				Utils.toast("请拍摄支付宝帐号截图", this);
			}
			else {
				File fileZhima = new File(mZhimaPic);
				if (fileZhima != null && !fileZhima.exists()) {
					Utils.toast("请拍摄芝麻信用截图", this);
				}
				else {
					File fileAlipay = new File(mAlipayTrueNamePic);
					if (fileAlipay != null && !fileAlipay.exists()) {
						Utils.toast("请拍摄支付宝实名认证截图", this);
					}
					else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("action", "user.save_ali_info");
			JSONObject data = new JSONObject();
			// The payload nests as {"action", "data": {"ali_info": form}}; the same action string
			// is passed to request and is matched again in responseSuccess.
			data.put("ali_info", getFormData());
			jsonObj.put("data", data);
			request(jsonObj, "user.save_ali_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or data-less result skips every update, but isFree below is still reset so
		// the images can be tapped again.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case RESULT_CAMERA_TAOBAO:
					mTaobaoPic = data.getStringExtra("key_pic_path");
					if (Utils.isNotEmpty(mTaobaoPic)) {
						// The picture is redisplayed from YxbdApp.getLocalImagePath for that type,
						// and showTaobaoPic overwrites mTaobaoPic with that path if the file
						// exists.
						showTaobaoPic(PictureType.PICTURE_TYPE_TAOBAO);
					}
					else {
						Utils.toast("拍摄照片失败", ProfileAlterNetworkTaobao.this);
					}
					break;
				case RESULT_CAMERA_ZHIMA:
					mZhimaPic = data.getStringExtra("key_pic_path");
					if (Utils.isNotEmpty(mZhimaPic)) {
						showTaobaoPic(PictureType.PICTURE_TYPE_ZHIMA);
					}
					else {
						Utils.toast("拍摄照片失败", ProfileAlterNetworkTaobao.this);
					}
					break;
				case RESULT_CAMERA_ALIPAY_TRUE_NAME:
					mAlipayTrueNamePic = data.getStringExtra("key_pic_path");
					if (Utils.isNotEmpty(mAlipayTrueNamePic)) {
						showTaobaoPic(PictureType.PICTURE_TYPE_ALIPAY_TRUE_NAME);
					}
					else {
						Utils.toast("拍摄照片失败", ProfileAlterNetworkTaobao.this);
					}
					break;
				default:
					break;
			}
		}
		isFree = true;
	}

	@Override
	public void responseSuccess(String action, JSONObject rootObj) {
		try {
			if (action == "user.save_ali_info") {
				JSONObject data = rootObj.getJSONObject("data");
				boolean success = data.getBoolean("success");
				if (!success)
				{
					showToast(data.getString("msg"));
				}
				else
				{
					// The stored account is only replaced when a non-empty value was submitted;
					// aliCheck is then set to "0" on the user object.
					if (Utils.isNotEmpty(alipayNo)) {
						user.setAlipayNo(alipayNo);
					}
					user.aliCheck = "0";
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
		// initView must run first because bindData uses the views and the loadImageComplete
		// callback that it creates.
		initView();
		bindData();
	}

	private void bindData() {
		// A non-empty aliCheck means saved data exists: the account is prefilled, and each picture
		// is taken from the local file if present, otherwise downloaded from the URL built from
		// mSid and the stored name.
		if(Utils.isNotEmpty(user.aliCheck)){
			etTaobaoAccount.setText(user.getAlipayNo());
			alipayNo = user.getAlipayNo();
			if(!showTaobaoPic(PictureType.PICTURE_TYPE_TAOBAO) && Utils.isNotEmpty(user.getTaobaoPic())){
				String imgUrl = String.format(YxbdApp.formatImgUrl, mSid, user.getTaobaoPic());
				Utils.loadImage(imgUrl, ivTaobaoPic, PictureType.PICTURE_TYPE_TAOBAO, loadImageComplete);
			}
			if(!showTaobaoPic(PictureType.PICTURE_TYPE_ZHIMA) && Utils.isNotEmpty(user.zhimaPic)){
				String imgUrl = String.format(YxbdApp.formatImgUrl, mSid, user.zhimaPic);
				Utils.loadImage(imgUrl, ivZhiMaPic, PictureType.PICTURE_TYPE_ZHIMA, loadImageComplete);
			}
			if(!showTaobaoPic(PictureType.PICTURE_TYPE_ALIPAY_TRUE_NAME) && Utils.isNotEmpty(user.alipayTrueNamePic)){
				String imgUrl = String.format(YxbdApp.formatImgUrl, mSid, user.alipayTrueNamePic);
				Utils.loadImage(imgUrl, ivAlipayTrueNamePic, PictureType.PICTURE_TYPE_ALIPAY_TRUE_NAME, loadImageComplete);
			}
		}
		else{
			// Without saved data, only pictures already on local storage are shown.
			showTaobaoPic(PictureType.PICTURE_TYPE_TAOBAO);
			showTaobaoPic(PictureType.PICTURE_TYPE_ZHIMA);
			showTaobaoPic(PictureType.PICTURE_TYPE_ALIPAY_TRUE_NAME);
		}
	}

	/**
	 * Returns true only when the local file for the type exists; in that case the matching
	 * ImageView and path field are both updated.
	 */
	private boolean showTaobaoPic(PictureType pictureType) {
		boolean result = false;
		File currentIdFile = new File(YxbdApp.getLocalImagePath(pictureType));
		String path = YxbdApp.getLocalImagePath(pictureType);
		if(currentIdFile != null && currentIdFile.exists()){ //先判断本地SD卡是否有数据
			switch (pictureType) {
				case PICTURE_TYPE_TAOBAO:
					ivTaobaoPic.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
					mTaobaoPic = path;
					break;
				case PICTURE_TYPE_ZHIMA:
					ivZhiMaPic.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
					mZhimaPic = path;
					break;
				case PICTURE_TYPE_ALIPAY_TRUE_NAME:
					ivAlipayTrueNamePic.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
					mAlipayTrueNamePic = path;
					break;
				default:
					break;
			}
			result = true;
		}
		return result;
	}

	private void initView() {
		etTaobaoAccount = (EditText) findViewById(R.id.taobao_account);
		ivTaobaoPic = (ImageView) findViewById(R.id.taobao_pic);
		ivZhiMaPic = (ImageView) findViewById(R.id.zhima_pic);
		ivAlipayTrueNamePic = (ImageView) findViewById(R.id.alipay_true_name_pic);
		ivTaobaoPic.setOnClickListener(this);
		ivZhiMaPic.setOnClickListener(this);
		ivAlipayTrueNamePic.setOnClickListener(this);
		// Runs after a download; it points the matching path field at the local path for that
		// type, so validation and encoding read that file.
		loadImageComplete = new ILoadImageComplete() {
			@Override
			public void onCompleteResult(PictureType pictureType) {
				String fullPath = YxbdApp.getLocalImagePath(pictureType);
				switch (pictureType) {
					case PICTURE_TYPE_TAOBAO:
						mTaobaoPic = fullPath;
						break;
					case PICTURE_TYPE_ZHIMA:
						mZhimaPic = fullPath;
						break;
					case PICTURE_TYPE_ALIPAY_TRUE_NAME:
						mAlipayTrueNamePic = fullPath;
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
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_add_taobao);
		mTitle = "淘宝";
		super.onCreate(savedInstanceState);
    }

	@Override
	public void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		onSubmit();
	}

	private JSONObject getFormData(){
		JSONObject jo = new JSONObject();
		try{
			jo.put("alipay_no", alipayNo);
			// Each picture file is read and Base64-encoded into the form; a JSONException leaves
			// the fields added so far and is only printed.
			jo.put("taobao_pic", Utils.File2StrByBase64(mTaobaoPic));
			jo.put("zhima_pic", Utils.File2StrByBase64(mZhimaPic));
			jo.put("alipay_true_name_pic", Utils.File2StrByBase64(mAlipayTrueNamePic));
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jo;
	}

	@Override
	public void onClick(View v) {
		// While a camera activity is pending, further taps are ignored until onActivityResult sets
		// isFree back.
		if (isFree) {
			switch(v.getId()){
				case R.id.taobao_pic:
					isFree = false;
					Intent intent = new Intent(mContext, CameraBaseActivity.class);
					// The picture type writes itself into the intent so the camera activity knows
					// which picture is being taken.
					PictureType.PICTURE_TYPE_TAOBAO.setIntentValue(intent);
					startActivityForResult(intent, RESULT_CAMERA_TAOBAO);
					break;
				case R.id.zhima_pic:
					isFree = false;
					Intent intent2 = new Intent(mContext, CameraBaseActivity.class);
					PictureType.PICTURE_TYPE_ZHIMA.setIntentValue(intent2);
					startActivityForResult(intent2, RESULT_CAMERA_ZHIMA);
					break;
				case R.id.alipay_true_name_pic:
					isFree = false;
					Intent intent3 = new Intent(mContext, CameraBaseActivity.class);
					PictureType.PICTURE_TYPE_ALIPAY_TRUE_NAME.setIntentValue(intent3);
					startActivityForResult(intent3, RESULT_CAMERA_ALIPAY_TRUE_NAME);
					break;
				default:
					break;
			}
		}
	}
}
