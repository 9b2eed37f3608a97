/*
 * Collects a car photo and submits it to the server. Tapping the image opens CameraBaseActivity,
 * and onActivityResult stores the returned file path in mCarPic and shows the picture. When the
 * screen opens, bindData shows a photo already saved on the device, or downloads the user's stored
 * picture. On submit, isFormValid checks that the file exists, and onRequest sends it
 * base64-encoded under the action "user.save_car_info", which responseSuccess handles.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.CameraBaseActivity;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.common.ILoadImageComplete;
import com.zallabex.yxbd.common.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfo extends FormActivity implements View.OnClickListener {
    ImageView ivCarPic;
    /**
     * Cleared when the camera is launched and set again in onActivityResult, so repeated taps
     * start only one camera at a time.
     */
    boolean isFree = true;
    /**
     * Path of the photo to upload; written by the camera result, by showCarPic and by the
     * image-load callback.
     */
    String mCarPic = "";
    ILoadImageComplete loadImageComplete = null;

    @Override
    protected boolean isFormValid() {
        File photo = new File(mCarPic);
        boolean validate = true;
        // The form is rejected with a toast when no file exists at mCarPic.
        if (photo!=null && !photo.exists() ) {
            Utils.toast("请拍摄车辆资料图",this);
            validate = false;
        }

        return validate;
    }

    @Override
    protected void onRequest() {
        try {
            // Builds {"action":"user.save_car_info","data":{"car_info":{"car_pic":...}}}; the same
            // action string is the tag that responseSuccess matches.
            JSONObject requestJson = new JSONObject();
            requestJson.put("action", "user.save_car_info");
            JSONObject data = new JSONObject();
            data.put("car_info", getFormData());
            requestJson.put("data", data);
            request(requestJson, "user.save_car_info");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying an intent is read, so a cancelled capture leaves the previous
        // mCarPic in place.
        if(resultCode == android.app.Activity.RESULT_OK && null != data){
            mCarPic = data.getStringExtra("key_pic_path");
            if(Utils.isNotEmpty(mCarPic)){
                showCarPic( PictureType.PICTURE_TYPE_CAR );
            } else {
                Utils.toast("拍摄照片失败",this);
            }


        }
        // Reset whatever the outcome, so the image can be tapped again.
        isFree = true;
    }

    @Override
    public void responseSuccess(String action, JSONObject body) {
        try {
            if ("user.save_car_info".equals(action)) {
                JSONObject data = body.getJSONObject("data");
                // If success is false, the server's msg is shown; otherwise carCheck becomes "0"
                // and the screen closes with RESULT_OK.
                boolean success = data.getBoolean("success");

                if (success == false) {
                    String msg = data.getString("msg");
                    showToast(msg);
                } else {
                    user.carCheck = "0";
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
        // initView must run before bindData, which uses ivCarPic and loadImageComplete.
        initView();
        bindData();
    }

    private void bindData() {
        if ( Utils.isNotEmpty(user.carCheck ) ){
            // A local file wins; the picture is downloaded from a URL built from mSid and carPic
            // only when no local copy exists.
            if ( !showCarPic(PictureType.PICTURE_TYPE_CAR) && Utils.isNotEmpty(user.carPic)  ) {
                String url = String.format(YxbdApp.formatImgUrl, BaseActivity.mSid, BaseActivity.user.carPic);
                Utils.loadImage(url, ivCarPic,PictureType.PICTURE_TYPE_CAR,loadImageComplete);
            }
        }else{
            showCarPic( PictureType.PICTURE_TYPE_CAR );
        }
    }

    private boolean showCarPic( PictureType pictureType ){
        boolean isExist = false;
        // Returns true after showing the local file for this type and pointing mCarPic at it;
        // returns false and leaves the view alone when there is no file.
        File f = new File( YxbdApp.getLocalImagePath(pictureType) );
        String picPath = YxbdApp.getLocalImagePath( pictureType );
        if(null != f && f.exists()){
            switch ( pictureType ) {
                case PICTURE_TYPE_CAR:
                    ivCarPic.setImageBitmap( Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)) );
                    mCarPic = picPath;
                    break;
            }
            isExist = true;
        }
        return isExist;
    }


    private void initView() {
        ivCarPic = (ImageView) findViewById(R.id.car_pic);
        ivCarPic.setOnClickListener(this);
        // Passed to Utils.loadImage in bindData; when loading completes, it points mCarPic at the
        // local path for the loaded type.
        loadImageComplete = new ILoadImageComplete() {
            @Override
            public void onCompleteResult(PictureType pictureType) {
                String fullPath = YxbdApp.getLocalImagePath(pictureType);
                switch (pictureType) {
                    case PICTURE_TYPE_CAR:
                        mCarPic = fullPath;
                        break;
                }
            }
        };
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; mTitle is assigned before
        // super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car);
        mTitle = "车产信息";

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        onSubmit();
    }

    private JSONObject getFormData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the whole photo file and stores it as a base64 string.
            jsonObject.put("car_pic", Utils.File2StrByBase64(mCarPic));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onClick(View v) {
        if(isFree){
            isFree = false;
            Intent intent = new Intent(mContext, CameraBaseActivity.class);
            PictureType pictureType = PictureType.PICTURE_TYPE_CAR;
            pictureType.setIntentValue(intent);
            // onActivityResult ignores this request code, so any OK result carrying a path is
            // treated as the car photo.
            startActivityForResult(intent, 1);
        }
    }

}
