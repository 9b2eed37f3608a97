/*
 * Screen for taking one address photo and returning its file path to the caller. A tap on the
 * image opens the camera activity tagged with the address picture type. The returned path is shown
 * in the image and kept in mPicPath. The save button sends that path back as the result and closes
 * the screen.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.Utils;

import org.json.JSONObject;

public class AddressImagePick
    extends
        FormActivity implements View.OnClickListener{

    ImageView mShoot = null;
    String mPicPath = null;
    /**
     * Cleared when the camera is launched and set again in onActivityResult, so repeated taps
     * start only one camera request.
     */
    boolean isFree = true;
    @Override
    protected boolean isFormValid() {
        return false;
    }

    @Override
    protected void init() {

        showLeftButton();

        mShoot = (ImageView)this.findViewById(R.id.shoot);
        mShoot.setOnClickListener(this);

        showSaveButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on any result, including a cancel, so the image can be tapped again.
        isFree = true;
        // When no data comes back, the earlier path and image stay as they were.
        if (data != null)
        {
            mPicPath = data.getStringExtra("key_pic_path");
            Utils.displayImage(mShoot, mPicPath);
        }
    }

    @Override
    protected void onRequest() {
    }

    @Override
    public void onClick(View v) {
        // Ignore further taps until the camera returns
        if (isFree) {
            isFree = false;
            Intent it = new Intent(mContext, CameraBaseActivity.class);
            PictureType.PICTURE_TYPE_ADDRESS.setIntentValue(it);
            startActivityForResult(it, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitle = "住址信息";
        setContentView(R.layout.activity_address_image_pick);
        // requestWindowFeature has to run before setContentView adds content, which is why the
        // no-title request comes first.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLeftButtonClick(View v) {
        super.onLeftButtonClick(v);
    }

    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        Intent data = new Intent();
        // If no photo was taken, mPicPath is still null and the caller receives a null string.
        data.putExtra("key_result_string", mPicPath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void responseSuccess(String action, JSONObject response) {

    }
}
