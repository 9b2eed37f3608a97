/*
 * Lets the user pick three photos: a portrait and the front and back of an ID card. onCreate
 * builds the views, then reads "which" and "isPhotoUpload" from the launching intent. When the
 * user's photo check value is "1", the images load from URLs built from the session id and editing
 * is blocked; otherwise they load from local files at paths supplied by YxbdApp. Each photo tap
 * records a picture type in pictureType and opens CameraBaseActivity with request code 1, and
 * onActivityResult reads that shared field to pick which preview and path to update. save returns
 * the paths, the picture list and "which" once all three files exist.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Utils;

import java.io.File;
import java.util.ArrayList;

public class PersonPicEdit extends Activity
{
	// indexes into YxbdApp.getCardImagePath()
	private static final int CARD_FRONT_IDX = 0;
	private static final int CARD_BACK_IDX = 1;

	ImageView imgPersonPic, imgPersonFront, imgPersonBack;
	TextView txtTipIdPhoto;

	TextView txtTipRealPhoto;
	/**
	 * Set by the click handlers before the camera starts and read in onActivityResult. It stays
	 * null until a photo is tapped, so an earlier result only replaces userDataPicture.
	 */
	PictureType pictureType = null;
	/**
	 * Replaced by the list the camera returns, and passed back by both returnClick and save.
	 */
	ArrayList<Parcelable> userDataPicture = new ArrayList<Parcelable>();
	/**
	 * Each stays empty until a camera result for its picture type arrives. save sends them anyway,
	 * because check only tests that the files exist; for example, files left from an earlier
	 * session let save succeed with all three paths "".
	 */
	private String userImagePath = "", cardFrontImagePath = "",
			cardBackImagePath = "";
	Button mSaveButton;
	private boolean isUserImageUpload = false,
			isCardFrontImageUpload = false, isCardBackImageUpload = false;

	/**
	 * Stays -1 when the launching intent lacks the extra; save echoes it back unchanged.
	 */
	private int which=-1;
	private boolean isPhotoUpload=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature must run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_picedit);
		init();
		if (getIntent() != null)
		{
			which = getIntent().getIntExtra("which", -1);
			isPhotoUpload = getIntent().getBooleanExtra("isPhotoUpload", false);
		}
	}

	private void init()
	{
		imgPersonPic = (ImageView) findViewById(R.id.person_pic);
		imgPersonFront = (ImageView) findViewById(R.id.person_front);
		imgPersonBack = (ImageView) findViewById(R.id.person_back);
		mSaveButton = (Button) findViewById(R.id.save_btn);
		// A value of "1" blocks editing: the save button is removed and the three image views are
		// disabled. The click handlers repeat this check and show a toast instead.
		if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")){
			mSaveButton.setVisibility(View.GONE);
			imgPersonPic.setEnabled(false);
			imgPersonFront.setEnabled(false);
			imgPersonBack.setEnabled(false);
		}
		bindData();
	}

	private void bindData()
	{
		//审核成功后  图片显示网上的
		if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")){
			// formatImgUrl takes two arguments in order: the session id, then the stored picture
			// name.
			String imgUserPicPath = String.format(YxbdApp.formatImgUrl, BaseActivity.mSid,
					BaseActivity.user.getUserPic());
			ImageLoader.getInstance().displayImage(imgUserPicPath, imgPersonPic);
			String imgPersonFrontPath = String.format(YxbdApp.formatImgUrl, BaseActivity.mSid,
					BaseActivity.user.getIdCardPicFront());
			ImageLoader.getInstance().displayImage(imgPersonFrontPath, this.imgPersonFront);
			String imgPersonBackPath = String.format(YxbdApp.formatImgUrl, BaseActivity.mSid,
					BaseActivity.user.getIdCardPicBack());
			ImageLoader.getInstance().displayImage(imgPersonBackPath, this.imgPersonBack);
		}else{
			ImageLoader.getInstance().displayImage(
					"file://" + YxbdApp.getUserImagePath(), imgPersonPic);
			ImageLoader.getInstance().displayImage(
					"file://" + File.separator + YxbdApp.getCardImagePath()[CARD_FRONT_IDX], this.imgPersonFront);
			ImageLoader.getInstance().displayImage(
					"file://" + YxbdApp.getCardImagePath()[CARD_BACK_IDX], this.imgPersonBack);
		}
	}

	/**
	 * All three photo handlers use request code 1, so onActivityResult can tell them apart only
	 * through pictureType.
	 */
	public void personBackClick(View view)
	{
		Intent intent = new Intent(this, CameraBaseActivity.class);

		if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")){ //审核通过后  不能修改
			Utils.toast(R.string.photo_verify_cannot_modify_error,this);
		}else{
			pictureType = PictureType.PICTURE_TYPE_CARD_BACK;
			pictureType.setIntentValue(intent);
			startActivityForResult(intent, 1);
		}

	}

	public void personFrontClick(View view)
	{
		Intent intent = new Intent(this, CameraBaseActivity.class);

		if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")){ //审核通过后  不能修改
			Utils.toast(R.string.photo_verify_cannot_modify_error,this);
		}else {
			pictureType = PictureType.PICTURE_TYPE_CARD_FRONT;
			pictureType.setIntentValue(intent);
			startActivityForResult(intent, 1);
		}
	}

	public void personPicClick(View view)
	{
		Intent intent = new Intent(this, CameraBaseActivity.class);

		if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")){ //审核通过后  不能修改
			Utils.toast(R.string.photo_verify_cannot_modify_error,this);
		}else {
			pictureType = PictureType.PICTURE_TYPE_USER;
			pictureType.setIntentValue(intent);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (requestCode == 1 && data != null)
		{

			// A camera result with no Intent (for example a back press) is ignored. The
			// resultCode is not checked.
			Bundle b = data.getExtras();
			// Bundle.getParcelableArrayList returns null when the key is absent, and that null
			// would then be passed back by save and returnClick.
			userDataPicture = b.getParcelableArrayList("user_data_picture");
			if (pictureType != null)
			{
				switch (pictureType)
				{
				case PICTURE_TYPE_CARD_FRONT:
					isCardFrontImageUpload = true;
					cardFrontImagePath = YxbdApp.getCardImagePath()[CARD_FRONT_IDX];
					// Decodes the file the camera wrote at the fixed path. decodeFile returns null
					// for a missing or undecodable file, and then the preview keeps its old image.
					Bitmap cardFrontBitmap = BitmapFactory.decodeFile(YxbdApp.getCardImagePath()[CARD_FRONT_IDX]);
					if (cardFrontBitmap != null) {
						// Scaling to the bitmap's own size makes a same-size copy, so a 1200x800
						// image stays 1200x800.
						imgPersonFront.setImageBitmap(Bitmap.createScaledBitmap(cardFrontBitmap, cardFrontBitmap.getWidth(), cardFrontBitmap.getHeight(), false));
					}
					break;
				case PICTURE_TYPE_CARD_BACK:
					isCardBackImageUpload = true;
					cardBackImagePath = YxbdApp.getCardImagePath()[CARD_BACK_IDX];
					Bitmap cardBackBitmap = BitmapFactory.decodeFile(YxbdApp.getCardImagePath()[CARD_BACK_IDX]);
					if (cardBackBitmap != null) {
						imgPersonBack.setImageBitmap(Bitmap.createScaledBitmap(cardBackBitmap, cardBackBitmap.getWidth(), cardBackBitmap.getHeight(), false));
					}
					break;
				case PICTURE_TYPE_USER:
					isUserImageUpload = true;
					userImagePath = YxbdApp.getUserImagePath();
					Bitmap userBitmap = BitmapFactory.decodeFile(YxbdApp.getUserImagePath());
					if (null != userBitmap) {
						imgPersonPic.setImageBitmap(Bitmap.createScaledBitmap(userBitmap, userBitmap.getWidth(), userBitmap.getHeight(), false));
					}
					break;
				default:
					break;
				}
			}
		}
		// Runs after the local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the picture list with RESULT_CANCELED, so the caller gets the camera data even
	 * without a save.
	 */
	public void returnClick(View view)
	{
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelableArrayList("user_data_picture", userDataPicture);

		intent.putExtras(b);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Tests the portrait first, then the front, then the back, and reports only the first missing
	 * file. For example, with the portrait present and the front missing, only the front toast
	 * appears and the result is false.
	 */
	protected boolean check()
	{
		boolean flag = false;
		String[] cardImagePaths = YxbdApp.getCardImagePath();
		File cardFrontImageFile = new File(cardImagePaths[CARD_FRONT_IDX]);
		File cardBackImageFile = new File(cardImagePaths[CARD_BACK_IDX]);
		File userImageFile = new File(YxbdApp.getUserImagePath());

		if (!userImageFile.exists()) {
			Utils.toast(R.string.toast_image_user_notfound, this);
		} else if (!cardFrontImageFile.exists()) {
			Utils.toast(R.string.toast_image_idcard_front_notfound, this);
		} else if (!cardBackImageFile.exists()) {
			Utils.toast(R.string.toast_image_idcard_back_notfound, this);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * When check fails, the screen stays open with its toast shown. Otherwise it sends pic1 to
	 * pic3 in portrait, front, back order with RESULT_OK.
	 */
	public void save(View view)
	{
		if(check()){
			Intent intent = new Intent();
			intent.putExtra("pic1", userImagePath);
			intent.putExtra("pic2", cardFrontImagePath);
			intent.putExtra("pic3", cardBackImagePath);

			Bundle b = new Bundle();
			b.putParcelableArrayList("user_data_picture", userDataPicture);
			intent.putExtras(b);
			intent.putExtra("which", which);
			setResult(RESULT_OK, intent);

			finish();
		}

	}
}
