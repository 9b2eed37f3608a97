/*
 * Shows either a login form or a personal-center screen, depending on whether a session id is
 * held, and drives login, profile navigation and avatar upload. Both layouts are inflated in
 * onCreate, and init wires widgets in both. A successful login runs a chain of requests through
 * responseSuccess: user.login, then user.get_all_info, then user_card.get_all. After the second
 * reply the screen switches to the personal view. The avatar path runs from the picture dialog to
 * camera or gallery, then crop, resize and a user.set_head upload, and a successful reply
 * redisplays the local file. Two back presses within two seconds end the process.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.activity.more.MoreActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.ImageManager;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.util.DialogHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends FormActivity implements LocationListener,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Each result arriving in onActivityResult is told apart by one of these request codes; the
	 * crop code is started again after both the gallery and camera results.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	LayoutInflater mLayoutInflater = null;
	/**
	 * Forwarded to the registration screen as the from_channel extra.
	 */
	boolean isFromChannel = false;

	/**
	 * Both views are inflated up front and only one is the content view at a time; initView looks
	 * widgets up in both, so neither may be null when it runs.
	 */
	View mPersonView = null;
	View mLoginView = null;

	EditText txtPhone = null;
	EditText txtPwd = null;

	Button btnLogin = null;
	Button btnForget = null;
	Button btnRegister = null;

	//personview
	RelativeLayout layoutAccount = null;

	TextView lblPhone = null;
	TextView txtRank = null;
	TextView txtAmount = null;

	RelativeLayout layoutMess = null;
	TextView txtUnReadNewsCount = null;
	ImageView imgPicture = null;
	TextView txt5 = null;
	RelativeLayout layoutPersonProfile = null;
	RelativeLayout layoutHistoryRecord = null;
	RelativeLayout layoutAddCard = null;
	RelativeLayout layoutFinanceCenter = null;
	RelativeLayout layoutPersonCenterMore = null;
	BroadcastReceiver logoutReceiver = null;

	/**
	 * Fixed to the head type; it picks the local file used by crop, showPic and uploadHead.
	 */
	PictureType pictureType = PictureType.PICTURE_TYPE_HEAD;

	/**
	 * Person-view widgets get this activity as click listener, while the login-view buttons get it
	 * as touch listener, so onTouch can tint them on press and act on release.
	 */
	private void initView() {
		lblPhone = (TextView) mPersonView
				.findViewById(R.id.person_activity_phone_label);
		txtRank = (TextView) mPersonView.findViewById(R.id.rank_tv);
		txtAmount = (TextView) mPersonView.findViewById(R.id.amount_tv);

		layoutMess = (RelativeLayout) mPersonView.findViewById(R.id.mess);
		txtUnReadNewsCount = (TextView) mPersonView
				.findViewById(R.id.unread_news_count);
		imgPicture = (ImageView) mPersonView.findViewById(R.id.picture_iv);
		txt5 = (TextView) mPersonView.findViewById(R.id.textView5);

		layoutPersonProfile = (RelativeLayout) mPersonView
				.findViewById(R.id.person_profile);
		layoutHistoryRecord = (RelativeLayout) mPersonView
				.findViewById(R.id.history_record);
		layoutAddCard = (RelativeLayout) mPersonView
				.findViewById(R.id.add_new_card_layout);
		layoutFinanceCenter = (RelativeLayout) mPersonView
				.findViewById(R.id.finance_center);
		layoutPersonCenterMore=(RelativeLayout)mPersonView.findViewById(R.id.personcenter_more);
		imgPicture.setOnClickListener(this);
		
		layoutHistoryRecord.setOnClickListener(this);
		layoutAddCard.setOnClickListener(this);
		layoutFinanceCenter.setOnClickListener(this);
		layoutPersonCenterMore.setOnClickListener(this);
		layoutPersonProfile.setOnClickListener(this);
		layoutMess.setOnClickListener(this);

		layoutAccount = (RelativeLayout) mPersonView
				.findViewById(R.id.person_account);
		layoutAccount.setOnClickListener(this);

		
		txtPhone = (EditText) mLoginView.findViewById(R.id.user_phone);
		// Pre-fills the phone field from local storage only when checkEmpty accepts the stored
		// number.
		if (checkEmpty(LocalUserData.getUserPhone())) {
			txtPhone.setText(LocalUserData.getUserPhone());
		}
		txtPwd = (EditText) mLoginView.findViewById(R.id.user_password);

		btnLogin = (Button) mLoginView.findViewById(R.id.login);
		btnForget = (Button) mLoginView.findViewById(R.id.fgt_pwd);

		btnRegister = (Button) mLoginView.findViewById(R.id._register);

		btnLogin.setOnTouchListener(this);
		btnForget.setOnTouchListener(this);
		btnRegister.setOnTouchListener(this);
	}

	@Override
	protected boolean isFormValid() {
		String phone = txtPhone.getText().toString();
		String pwd = txtPwd.getText().toString();

		if (!Utils.checkPhoneNumber(phone)) {
			txtPhone.requestFocus();
			showToast(getString(R.string.edit_error_phone));
			return false;
		}

		if (!Utils.checkPassword(pwd)) {
			txtPwd.requestFocus();
			showToast(getString(R.string.edit_error_password));
			return false;
		}

		return true;
	}

	@Override
	protected void init() {
		// The logout-complete receiver is registered before the views are wired and is
		// unregistered again in finish or onDestroy.
		logoutReceiver = new LogoutCompleteReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.zallabex.yxbd.ACTION_LOGOUT_COMPLETE");
		registerReceiver(logoutReceiver, intentFilter); 
		initView();
		bindData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindData();
	}

	/**
	 * Each field is overwritten only when its value is non-empty, so empty data leaves earlier
	 * text in place. The unread badge is shown for a count such as "3" and hidden for an empty
	 * value or "0".
	 */
	private void bindData() {
		if (Utils.isNotEmpty(user.limitMoney)) {
			txtAmount.setText(user.limitMoney);
		}

		String phone = user.getPhone();
		if (Utils.isNotEmpty(phone)) {
			lblPhone.setText(Utils.transferPhoneNumber(phone));
		}

		if (Utils.isNotEmpty(user.unreadMsgCount)
				&& !user.unreadMsgCount.equalsIgnoreCase("0")) {
			txtUnReadNewsCount.setVisibility(View.VISIBLE);
			txtUnReadNewsCount.setText(user.unreadMsgCount);
		} else {
			txtUnReadNewsCount.setVisibility(View.GONE);
		}

		// The && short-circuits, so showPic, which also sets the bitmap, runs only when headPic is
		// non-empty; the remote URL is loaded only when no local file exists.
		if (Utils.isNotEmpty(user.headPic)
				&& !showPic(pictureType)) {
			// The URL comes from the formatImgUrl pattern filled with the session id and the head
			// picture name.
			String pic = String.format(YxbdApp.formatImgUrl, mSid,
					user.headPic);
			Utils.loadImage(pic, imgPicture, pictureType);
		}
	}

	/**
	 * Returns true whenever the local file for the type exists; only the head type also puts the
	 * decoded bitmap into imgPicture, and other types just report existence.
	 */
	private boolean showPic(PictureType pictureType) {
		boolean isExist = false;
		File file = new File(YxbdApp.getLocalImagePath(pictureType));
		if (file != null) {
			if (file.exists()) {

				switch (pictureType) {
				case PICTURE_TYPE_HEAD:
					imgPicture
							.setImageBitmap(Utils
									.getLoacalBitmap(YxbdApp
											.getLocalImagePath(pictureType)));
					break;
				default:
					break;
				}

				isExist = true;
			}
		}
		return isExist;
	}
	/**
	 * The LocationListener callbacks have empty bodies, so location updates have no effect here.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// A single Intent is reused; each case sets its target class and then plays the same
		// slide-left transition.
		Intent intent = new Intent();
	
		switch (id) {
		case R.id.picture_iv:
			// Dialog id 4 matches the branch in onCreateDialog that builds the camera/gallery
			// chooser.
			showDialog(4);
			break;
		case R.id.mess:
			intent.setClass(this, MessageCenterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.person_profile:
			//如果这个字段为空，那么默认进入填写职业界面进行填写
			if (Utils.isNotEmpty(user.jobType)) {
				if (user.jobType.equalsIgnoreCase(Constant.JOB_TYPE_STUDENT)) {
					//如果jobtype=19，代表是学生
					intent.setClass(this, PersonData_Student.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else {
					intent.setClass(this, PersonData_Worker.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}else{
				intent.setClass(this, PersonData_Profession.class);
				
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		case R.id.history_record:
			intent.setClass(this, HistoryRecordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.finance_center:
			intent.setClass(this, ProgressQueryActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			break;
		case R.id.personcenter_more:
			intent.setClass(this, MoreActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
			break;
		case R.id.person_account:
			intent.setClass(this, PersonData_Account.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.add_new_card_layout:
				// Adding a card is allowed only once idCardCheck is non-empty; otherwise a toast
				// asks the user to complete the profile first.
				if(Utils.isNotEmpty(user.idCardCheck))
				{
					intent.setClass(this, PersonData_AddNewCard.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
				}else{
					showToast("请先完善个人资料");
				}	
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mLayoutInflater = getLayoutInflater();

		mPersonView = mLayoutInflater.inflate(R.layout.activity_person, null);
		mLoginView = mLayoutInflater.inflate(
				R.layout.activity_person_activity_not_login, null);

		// A null session id means not logged in, so the login layout is shown; any non-null value,
		// even an empty string, selects the personal layout.
		if (mSid == null) {
			setContentView(mLoginView);
		} else {
			setContentView(mPersonView);
		}

		super.onCreate(savedInstanceState);
	}

	private JSONObject getLoginData() {
		JSONObject data = new JSONObject();
		try {
			data.put("phone", txtPhone.getText().toString());
			// The password is sent as its MD5 digest, never as typed text.
			data.put("password", Utils.MD5(txtPwd.getText().toString()));
			data.put("platform", "AND");
			data.put("version", "1.0.3");
		} catch (JSONException jex) {
			jex.printStackTrace();
		}

		return data;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int id = v.getId();

		switch (id) {
		case R.id.fgt_pwd: {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				btnForget.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.rate_calculator_amount_color)));
			}
			
			if (event.getAction() == MotionEvent.ACTION_UP) {
				btnForget.setTextColor(Color.BLACK);
				startActivity(new Intent(mContext, ForgetPwActivity.class));
			}
			break;
		}
		case R.id.login:
			if (event.getAction() == MotionEvent.ACTION_UP) {

				if (isFormValid()) {
					try {
						JSONObject jsonData = new JSONObject();
						jsonData.put("action", "user.login");
						jsonData.put("data", getLoginData());

						request(jsonData, "user.login");
					} catch (JSONException jex) {
						jex.printStackTrace();
					}
				}
			}
			break;
		case R.id._register:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				btnRegister.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.rate_calculator_amount_color)));
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				btnRegister.setTextColor(Color.BLACK);
				Intent intent = new Intent(mContext, Register.class);
				intent.putExtra("from_channel", isFromChannel);
				startActivity(intent);

			}
			break;
		}

		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject response) {
		JSONObject data = null;
		try {
			if (action == "user.login") {
				data = response.getJSONObject("data");
				// On a failed login the server's msg is shown and no session is stored.
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {

					// The typed password, the returned sid and the typed phone are kept before the
					// full-info request, which then runs under the new session.
					user.pwd = txtPwd.getText().toString();

					String sid = data.getString("sid");
					mSid = sid;
					LocalUserData.setUserPhone(txtPhone.getText().toString());

					JSONObject JsonData = new JSONObject();
					JsonData.put("action", "user.get_all_info");
					JsonData.put("data", new JSONObject());

					request(JsonData, "user.get_all_info");
				}
			}

			if (action == "user.get_all_info") {
				data = response.getJSONObject("data");
				BaseActivity.setUserInfo(data);

				// initPath runs before bindData, which reads a local image path through YxbdApp.
				YxbdApp.initPath();

				setContentView(mPersonView);

				bindData();
				JSONObject JsonData = new JSONObject();
				
					JsonData.put("action", "user_card.get_all");
				
				JSONObject obj = new JSONObject();

				
				JsonData.put("data", obj);
				
				request(JsonData, "user_card.get_all");

			}
			if (action == "user.set_head") {
				data = response.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast("上传头像成功");

					// After a successful upload the cropped local file is shown, not a remote
					// copy.
					showPic(pictureType);
				}
			}

			if(action=="user_card.get_all")
			{
				// For this action the data field is an array of cards, not an object.
				JSONArray userCardArr = response.getJSONArray("data");
				user.loadUserCardList(userCardArr);
			}
		} catch (JSONException jex) {
			jex.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Any failure to unregister, such as a receiver already removed, is caught and printed, so
		// finishing always proceeds.
		try {
			if (logoutReceiver != null) {
				unregisterReceiver(logoutReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();

	}

	@Override
	protected void onDestroy() {
		// When the activity is finishing, finish has already unregistered the receiver, so this
		// covers destruction without finish.
		if (logoutReceiver != null && !isFinishing()) {
			unregisterReceiver(logoutReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onRequest() {

	}

	private void showCamera() {
		// A negative storage check aborts before any camera intent is built.
		if (Utils.checkStorage() < 0)
			return;

		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			// With external storage mounted, the camera writes to the head file in the user save
			// directory; otherwise the output goes to a fixed content URI.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				PictureType pictureType = PictureType.PICTURE_TYPE_HEAD;
				File file = new File(
						YxbdApp.getUserSavePathWithoutPrefix(),
						pictureType.getPictureFileName());
				mImageCaptureUri = Uri.fromFile(file);
			} else {
				mImageCaptureUri = Uri.parse("content://com.zallabex.yxbd/");
			}

			i.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			i.putExtra("return-data", true);

			((Activity) mContext).startActivityForResult(i,
					REQUEST_CODE_TAKE_PICTURE);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "未知错误，请重试！", Toast.LENGTH_SHORT).show();

			Log.d("photo", "cannot take picture", e);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		// Item 0 of the picture list opens the camera; any other item opens a gallery chooser. The
		// two-argument builder uses the Holo light theme, and a NoSuchMethodError on platforms
		// without that constructor falls back to the default theme.
		if (id == 4) {
			AlertDialog.Builder builder = null;
			try {
				// Use Holo Light theme if possible
				builder = new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT);
			} catch (NoSuchMethodError e) {
				// Fallback to normal theme otherwise
				builder = new AlertDialog.Builder(this);
			}
			return builder
					.setItems(R.array.user_picture_choose,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										showCamera();
									} else { // choose picture
										Intent intent = new Intent();
										intent.setType("image/*");
										intent.setAction(Intent.ACTION_GET_CONTENT);
										startActivityForResult(Intent
												.createChooser(intent,
														"Select Picture"),
												REQUEST_CODE_GALLERY);

										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_left_out);
									}
								}
							}).create();
		}

		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:

				try {

					// The picked content is copied into the head file, creating the directory
					// first, so the crop screen always works on a local file.
					InputStream inputStream = mContext
							.getContentResolver().openInputStream(
									data.getData());
					FileOutputStream fileOutputStream = null;

					File directory = new File(
							YxbdApp.getUserSavePathWithoutPrefix());
					if (!directory.exists()) {
						directory.mkdirs();
					}

					File newFile = new File(
							YxbdApp.getUserSavePathWithoutPrefix(),
							pictureType.getPictureFileName());

					fileOutputStream = new FileOutputStream(newFile);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();

					startCropImage();

				} catch (Exception e) {
					Toast.makeText(mContext, "未知错误，请重试！", Toast.LENGTH_SHORT)
							.show();
					Log.e("photo", "Error while creating temp file", e);
				}

				break;
			case REQUEST_CODE_TAKE_PICTURE:

				try {
					// The camera has already written to the output file, so cropping starts
					// directly.
					startCropImage();
				} catch (Exception e) {
					Toast.makeText(mContext, "未知错误，请重试！", Toast.LENGTH_SHORT)
							.show();
				}

				break;

			case REQUEST_CODE_CROP_IMAGE:

				Log.i("photo", "REQUEST_CODE_CROP_IMAGE");

				// CropImage returns the cropped file through the image-path extra; a null path
				// ends handling with a toast, and no upload happens.
				String path = data.getStringExtra("image-path");
				if (path == null) {
					Toast.makeText(mContext, "切图不成功，请重试！", Toast.LENGTH_SHORT)
							.show();
					Log.i("photo", "crop image path = null");
					return;
				}

				// The crop is resized to 150 by 150, saved back over the same path and then
				// uploaded.
				Bitmap bitmap = Utils
						.resizeBitmap(path, 150, 150);
				ImageManager.saveImage(path, bitmap);
				uploadHead();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Copies in chunks of up to 1024 bytes and writes only the bytes read, so 2500 bytes go out as
	 * 1024, 1024 and 452. The streams are not closed here; the caller closes them.
	 */
	private void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	private void startCropImage() {
		// Opens the cropper on the local head file with a fixed 1:1 aspect ratio and scaling
		// enabled.
		Intent intent = new Intent(mContext, CropImage.class);
		intent.putExtra("image-path",
				YxbdApp.getLocalImagePath(pictureType));
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		((Activity) mContext).startActivityForResult(intent,
				REQUEST_CODE_CROP_IMAGE);

	}

	private void uploadHead() {
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("action", "user.set_head");
			JSONObject data = new JSONObject();
			// The local head file is sent Base64-encoded as head_pic; the reply is handled under
			// user.set_head.
			data.put("head_pic", Utils.File2StrByBase64((YxbdApp
					.getLocalImagePath(pictureType))));

			jsonData.put("data", data);

			request(jsonData, "user.set_head");
		} catch (JSONException jex) {
			jex.printStackTrace();
		}
	}

	/**
	 * Static, so the double-press state is shared by every instance of this activity.
	 */
	private static boolean isExit = false;
	private static int backPressCount = 0;

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * The first press sets the flag, shows a hint and schedules a message that clears the flag
	 * after 2000 ms. A press at 1.5 s exits; a press at 2.5 s just shows the hint again.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, R.string.tip_press_kill_process,
					Toast.LENGTH_SHORT).show(); 
			// 利用handler延迟发送更改状态信息  
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			// System.exit ends the whole process after finish, not just this activity.
			System.exit(0);
		}
	}

	/**
	 * Any message it receives clears the double-press flag.
	 */
	Handler mHandler = new Handler() {

		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}

	};

	public void logout(View view) {
		// Only the confirm button has a listener; cancel just closes the dialog.
		DialogHelper.Confirm(mContext, "提示", "你确定要退出当前帐户吗？", "确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Confirming blanks the session id and the stored password, opens the
						// login screen and finishes this activity.
						mSid = "";
						LocalUserData.setPassword("");
						Intent intent = new Intent();
						intent.setClass(PersonActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						
					}
				}, "取消", true, null);
	}
}
