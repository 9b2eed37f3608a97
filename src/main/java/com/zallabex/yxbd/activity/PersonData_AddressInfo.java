/*
 * Collects a user's home details: an address picked in PersonAddressChooser, a housing status from
 * a dictionary-backed spinner, a rent or mortgage amount, and a proof-of-address photo from
 * CameraBaseActivity. Saved values from user pre-fill the form, and the photo comes from a local
 * file or is downloaded. On submit, isFormValid reads the widgets into fields, and onRequest sends
 * those fields as a "user.save_live_info" request. responseSuccess copies the same fields back
 * into user and closes with RESULT_OK. initView must run before bindData, because bindData uses
 * the views and the image callback that initView creates.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.ILoadImageComplete;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.views.CustomSpinner;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonData_AddressInfo extends FormActivity implements OnClickListener, OnItemSelectedListener {

	RelativeLayout personRoot = null;
	CustomSpinner mLiveHouseTypeSp; 								// 住宅状况
	EditText mEtAddress;											// 现居地址
	
	EditText mLiveHousePrice;										// 每月租金
	EditText mLiveHouseBankPay;										// 供楼按揭
	
	/**
	 * At most one of these layouts is shown, chosen by the spinner's display value; their
	 * visibility decides which amount isFormValid checks.
	 */
	LinearLayout liveHousePriceLayout,liveHouseBankPayLayout;					// 每月租金或按揭布局
	
	ImageView mAddressPic;	
	/**
	 * Set by showPic, by the camera result or by the download callback; isFormValid needs a file
	 * at this path, and getFormData sends its bytes as Base64.
	 */
	String mAddressPicPath= "";
	/**
	 * Cleared when the camera opens and set again on any activity result; onRightButtonClick
	 * submits only while it is true.
	 */
	boolean isFree = true;
	/**
	 * These three ids come from the user record or the address chooser; only areaId is sent to the
	 * server.
	 */
	private String areaId = null;
	private String  cityId = null;
	private String  provinceId =null;
	private String  address="";
	/**
	 * Holds only the street part; address holds the full text from the edit field and is what
	 * isFormValid tests.
	 */
	private String  addressDetail = "";
	private String liveHouseType = "";								// 住宅状况
	private String liveHousePrice = "";								// 每月租金
	private String liveHouseBankPay = "";							// 供楼按揭
	
	/**
	 * Dictionary entries for "live_house_type" with a placeholder of key "0" put first in
	 * initView.
	 */
	private ArrayList<Pair> liveHouseTypeList = null;				// 住宅类型
	
	ILoadImageComplete  loadImageComplete = null;
	

	@Override
	protected boolean isFormValid() {
		// The widget values are copied into fields here so getFormData and responseSuccess use the
		// same values that passed validation.
		address = mEtAddress.getText().toString();
		
		liveHouseType = ((Pair)mLiveHouseTypeSp.getSelectedItem()).key;
		liveHousePrice = mLiveHousePrice.getText().toString().trim();
		liveHouseBankPay = mLiveHouseBankPay.getText().toString().trim();
		
		if (!Utils.isNotEmpty(address)) {
			Utils.toast("请填写现居地址", this);
			mEtAddress.requestFocus();
			return false;
		} else if (liveHouseType.equalsIgnoreCase("0")) {
			Utils.toast("请选择住宅状况", this);
			mLiveHouseTypeSp.requestFocus();
			return false;
		} else if((liveHousePriceLayout.getVisibility() == View.VISIBLE) && (!Utils.isNotEmpty(liveHousePrice) || !Utils.isInt(liveHousePrice))) {
			Utils.toast("请正确输入每月租金", this);
			mLiveHousePrice.requestFocus();
			return false;
		} else if((liveHouseBankPayLayout.getVisibility() == View.VISIBLE) && (!Utils.isNotEmpty(liveHouseBankPay) || !Utils.isInt(liveHouseBankPay))) {
			Utils.toast("请正确输入每月还款", this);
			mLiveHouseBankPay.requestFocus();
			return false;
		}  else {
			// The photo is required: validation fails unless a file exists at the stored path.
			File file = new File(mAddressPicPath);
			if (file != null) {
				if(!file.exists()) {
					Utils.toast("请拍摄住址证明照片", this);
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public void responseSuccess(String action, JSONObject json) {
		if(action == "user.save_live_info") {
			try {
				JSONObject datas = json.getJSONObject("data");
				boolean success = datas.getBoolean("success");
				if(!success) {
					// On a server-side failure the page stays open and shows the server's message.
					showToast(datas.getString("msg"));
				} else {
					showToast("提交成功");
					// The submitted values are mirrored into user so that bindData shows them the
					// next time this page opens.
					user.liveCheck = "0";
					user.liveHousePrice = liveHousePrice;
					user.liveHouseType = liveHouseType;
					user.liveHouseBankPay = liveHouseBankPay;
					user.setAddress(addressDetail);
					user.setAreaId(areaId);
					user.setProvinceId(provinceId);
					user.setCityId(cityId);
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initView() {
		personRoot = (RelativeLayout) findViewById(R.id.person_root);
		mLiveHousePrice = (EditText) findViewById(R.id.live_house_price);
		mLiveHouseBankPay = (EditText) findViewById(R.id.live_house_bank_pay);
		mEtAddress = (EditText) findViewById(R.id.address_label);
		mLiveHouseTypeSp = (CustomSpinner) findViewById(R.id.live_house_type_spinner);
		mAddressPic = (ImageView)findViewById(R.id.picture_iv);
		mAddressPic.setOnClickListener(this);
		mLiveHouseTypeSp.setOnItemSelectedListener(this);
		liveHouseTypeList = DictionaryDb.getInstance(mContext).getDicListByKeyName("live_house_type");
		// The placeholder at index 0 makes it the initial selection.
		liveHouseTypeList.add(0, new Pair("0", "请选择住宅状况"));
				
		// 相关类型
		ArrayAdapter<Pair> liveHouseTypeAdapter = new ArrayAdapter<Pair>(this, android.R.layout.simple_spinner_item, liveHouseTypeList);
		liveHouseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		liveHousePriceLayout = (LinearLayout) findViewById(R.id.live_house_price_layout);
		liveHouseBankPayLayout = (LinearLayout) findViewById(R.id.live_house_bank_pay_layout);

		mLiveHouseTypeSp.setAdapter(liveHouseTypeAdapter);
		mLiveHouseTypeSp.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Pair pair = (Pair) mLiveHouseTypeSp.getSelectedItem();
				String value = pair.value;	// 选择的住宅状况
				
				// The switch uses the display text, not the key, to pick which amount field to
				// show.
				switch(value) {
				case "租用":
					liveHousePriceLayout.setVisibility(View.VISIBLE);
					liveHouseBankPayLayout.setVisibility(View.GONE);
					break;
				case "自置有按揭":
					liveHousePriceLayout.setVisibility(View.GONE);
					liveHouseBankPayLayout.setVisibility(View.VISIBLE);
					break;
				default:
					liveHousePriceLayout.setVisibility(View.GONE);
					liveHouseBankPayLayout.setVisibility(View.GONE);
					break;
				}
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// 图片加载完毕的回调
		loadImageComplete = new ILoadImageComplete() {
			@Override
			public void onCompleteResult(PictureType pictureType) {
				// A downloaded picture is saved at the local path for its type; recording it lets
				// validation pass without retaking the photo.
				String fullPath = YxbdApp.getLocalImagePath(pictureType);
				switch(pictureType) {
				case PICTURE_TYPE_ADDRESS:
					mAddressPicPath = fullPath;
					break;
				}
			}
		};
		
	}

	@Override
	protected void init() {
		initView();
		showLeftButton();
		showSubmitButton();
		bindData();
	}
	
	@SuppressLint("ResourceAsColor")
	private void bindData() {
		String liveCheck = user.liveCheck;
		// Fields are pre-filled only when liveCheck is non-empty; otherwise the form starts blank.
		if(Utils.isNotEmpty(liveCheck)) {
			// 绑定住宅状况
			if (Utils.isNotEmpty(user.liveHousePrice))
				mLiveHousePrice.setText(user.liveHousePrice);
			
			if (Utils.isNotEmpty(user.liveHouseType))
				Utils.setSpinnerItemSelectedByValue(mLiveHouseTypeSp, user.liveHouseType);
			
			
			if (Utils.isNotEmpty(user.getAreaId())) {
				//绑定地址新增数据
				Pair area = AreaDb.getInstance(mContext).getAreaByAreaId(user.getAreaId());
				Pair city = AreaDb.getInstance(mContext).getAreaByAreaId(user.getCityId());
				Pair province = AreaDb.getInstance(mContext).getAreaByAreaId(user.getProvinceId());
				// The display text is province, city and area names joined, with the street detail
				// appended when shown in the field.
				address = province.value + city.value + area.value;
				provinceId = user.getProvinceId();
				cityId = user.getCityId();
				mEtAddress.setText(address + user.getAddress());
				mEtAddress.setTextColor(Color.BLACK);
				areaId = user.getAreaId();
				addressDetail = user.getAddress();
			}
			
			if(Utils.isNotEmpty(user.liveHousePrice)) {
				mLiveHousePrice.setText(user.liveHousePrice);
			}
			if(Utils.isNotEmpty(user.liveHouseBankPay)) {
				mLiveHouseBankPay.setText(user.liveHouseBankPay);
			}
			
			// 住址证明照片
			if(!showPic(PictureType.PICTURE_TYPE_ADDRESS)) {
				if(Utils.isNotEmpty(user.getLiveAddressPic())) {
					// The URL comes from the formatImgUrl pattern filled with the session id and
					// the stored picture name.
					String url = String.format(YxbdApp.formatImgUrl, mSid, user.getLiveAddressPic());
					Utils.loadImage(url, mAddressPic, PictureType.PICTURE_TYPE_ADDRESS, loadImageComplete);
				}
			}
		}
	}
	
	/**
	 * Returns false when no local file exists for the type; otherwise it shows the bitmap and
	 * records the file's path.
	 */
	private boolean showPic(PictureType pictureType) {
		boolean isExist = true;
		File file = new File(YxbdApp.getLocalImagePath(pictureType));
		String fileName = YxbdApp.getLocalImagePath(pictureType);
		if (file != null) {
			if (file.exists()) {
				switch(pictureType) {
				case PICTURE_TYPE_ADDRESS:
					Bitmap bmp = Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType));
					mAddressPic.setImageBitmap(bmp);
					mAddressPicPath = fileName;
					break;
				}
				isExist = true;
			}else {
				isExist = false;
			}
		}
		return isExist;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		// Result of personAddressClick; "which" equal to 1 matches the extra that method sends.
		case 0:
			if(resultCode == RESULT_OK) {
				int which = data.getIntExtra("which", -1);
				if(which == 1) {
					areaId = data.getStringExtra("area_id");
					provinceId = data.getStringExtra("province_id");
					cityId = data.getStringExtra("city_id");
					mEtAddress.setText(data.getStringExtra("address"));
					mEtAddress.setTextColor(Color.BLACK);
					addressDetail = data.getStringExtra("address_detail");
				}
			}
			break;
		// Result of the camera launched in onClick; the path comes back in "key_pic_path".
		case 1:{
			if(resultCode == RESULT_OK)  {
				if(data != null){
					mAddressPicPath = data.getStringExtra("key_pic_path");
					if(checkEmpty(mAddressPicPath)) {
						showPic(PictureType.PICTURE_TYPE_ADDRESS);
					} else {
						Utils.toast("拍摄照片失败", this);
					}
				}
			}
			break;
		}
		}
		// Reset for every request code and result, including a cancelled camera, so the picture
		// can be tapped again.
		isFree = true;

	}

	public void personAddressClick(View v) {
		// Focus moves to the root layout so no edit field keeps it while the chooser is open.
		personRoot.requestFocus();
		Intent intent = new Intent();
		intent.setClass(this, PersonAddressChooser.class);
		intent.putExtra("which", 1);
		startActivityForResult(intent, 0);
	}
	
	
	@Override
	public void onClick(View view) {
		// isFree blocks a second camera launch while one is pending. It becomes true again on
		// every result in onActivityResult.
		if(isFree) {
			isFree = false;
			Intent intent=null;
			intent = new Intent(mContext, CameraBaseActivity.class);
			PictureType pictureType = PictureType.PICTURE_TYPE_ADDRESS;
			// The picture type writes itself into the intent so the camera activity knows which
			// photo it is taking.
			pictureType.setIntentValue(intent);
			
			this.startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and the title is set before
		// super.onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_info);
		mTitle = "住址信息";
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		if(isFree){
			onSubmit();
		} else {
			// Reaching this branch means the camera was opened and has not returned yet. The page
			// then closes without submitting.
			showToast("填写更多资料有利于提高通过率");
			finish();
		}
	}

	private JSONObject getFormData() {
		JSONObject object = new JSONObject();
		try {
			object.put("live_house_type", liveHouseType);
			// The photo travels inline as the Base64 text of the file.
			object.put("live_address_pic", Utils.File2StrByBase64(mAddressPicPath));
			object.put("live_house_price", liveHousePrice);
			object.put("live_house_bank_pay", liveHouseBankPay);
			
			// Only the area id and street detail describe the location; province and city ids stay
			// local.
			object.put("area_id", areaId);
			object.put("address", addressDetail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			// The payload is {"action": "user.save_live_info", "data": {"live_info": {...}}}, and
			// the same action string routes the reply to responseSuccess.
			jsonObject.put("action", "user.save_live_info");
			JSONObject dataObject = new JSONObject();
			dataObject.put("live_info", getFormData());
			jsonObject.put("data", dataObject);
			request(jsonObject, "user.save_live_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty; the spinner's behaviour is handled by the anonymous listener set in initView.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
