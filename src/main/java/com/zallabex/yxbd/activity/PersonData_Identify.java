/*
 * Lets the user enter a real name and ID card number and attach three photos (card front, card
 * back and a portrait), then submits them with the action "user.save_id_card_info". init reads the
 * shared BaseActivity.user to fill the fields and show the photos, either from local image files
 * or, failing that, by downloading them. The photo taps open CameraBaseActivity with request codes
 * 0x01 to 0x03, and onActivityResult stores the returned file path and displays the picture.
 * onRightClick validates the form and builds the request, and responseSuccess copies the saved
 * values back into the user and closes with RESULT_OK. When the user's photoCheck is "1", the text
 * fields are disabled and the photos are sent as empty strings.
 */
package com.zallabex.yxbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class PersonData_Identify  extends FormActivity  {
    RelativeLayout personRoot = null;
    EditText txtName = null;
    EditText txtId = null;
    private boolean isFree = true;
    ImageView ivIdCardPicFront;
    ImageView ivIdCardPicBack;
    ImageView ivPersonPic;
    /**
     * Local file paths of the three photos, which getFormData encodes in Base64. They start empty
     * and are filled by showPic, by onActivityResult or by loadImageComplete after a download.
     */
    String mPersonPic = "", mIdCardPicFront = "", mIdCardPicBack = "";

    ILoadImageComplete loadImageComplete = null;

    /**
     * The checks run in order and stop at the first failure, which also gets the toast and the
     * focus. Name and ID are only checked for being empty. A photoCheck of "1" accepts the form
     * without looking for photos.
     */
    protected boolean isFormValid() {
        String name = txtName.getText().toString();
        String id = txtId.getText().toString();

        if (!Utils.isNotEmpty(name)) {
            Utils.toast("请输入中文姓名",this);
            txtName.requestFocus();
            return false;
        }

        if (!Utils.isNotEmpty(id)) {
            Utils.toast("请输入正确的身份证号码",this);
            txtId.requestFocus();
            return false;
        }

        if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1"))
        {
            return true;
        }
        if (!check()) {
            Utils.toast("请上传照片",this);
            return false;
        }

        return true;
    }

    /**
     * Checks the fixed image paths from YxbdApp, not the m* fields. paths[0] is taken as the card
     * front and paths[1] as the card back. All three files must exist on disk.
     */
    protected boolean check(){
        String[] paths = YxbdApp.getCardImagePath();
        File cardFrontImageFile = new File(paths[0]);
        File cardBackImageFile = new File(paths[1]);
        File userImageFile = new File(YxbdApp.getUserImagePath());

        return userImageFile.exists() && cardFrontImageFile.exists() && cardBackImageFile.exists();
    }

    /**
     * When photoCheck is "1" the three picture keys are still sent, but as empty strings, so the
     * request always has the same five keys. A JSONException is only printed, and the partly
     * filled object is still returned.
     */
    private JSONObject getFormData() {
        JSONObject json = new JSONObject();

        try {
            if(!BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")) {
                json.put("user_pic", Utils.File2StrByBase64(mPersonPic));
                json.put("id_card_pic_front", Utils.File2StrByBase64(mIdCardPicFront));
                json.put("id_card_pic_back", Utils.File2StrByBase64(mIdCardPicBack));
            }else{
                json.put("user_pic", "");
                json.put("id_card_pic_front","");
                json.put("id_card_pic_back","");
            }
            json.put("true_name", txtName.getText().toString());
            json.put("id_card_no", txtId.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void responseSuccess(String action, JSONObject data) {

        // Runs only for the save action. On a false "success" the server's msg is shown and the
        // screen stays open. Otherwise the typed values are copied into the shared user,
        // idCardCheck is set to "0", and the screen closes with RESULT_OK for the caller.
        if (action == "user.save_id_card_info") {
            try {
                JSONObject json = data.getJSONObject("data");
                if (!json.getBoolean("success")) {
                    showToast(json.getString("msg"));
                } else {
                    BaseActivity.user.setTrueName(txtName.getText().toString());
                    BaseActivity.user.setIdCardNo(txtId.getText().toString());
                    BaseActivity.user.idCardCheck = "0";
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRequest() {

    }

    /**
     * initView must run before bindData, because bindData writes into the views and passes
     * loadImageComplete, which initView creates.
     */
    @Override
    protected void init() {
        initView();
        bindData();
    }

    private void initView() {
        personRoot = (RelativeLayout) this.findViewById(R.id.person_root);
        txtName = (EditText) this.findViewById(R.id.person_name);
        txtId = (EditText) this.findViewById(R.id.person_id);
        ivIdCardPicFront=(ImageView)findViewById(R.id.person_front);
        ivIdCardPicBack=(ImageView)findViewById(R.id.person_back);
        ivPersonPic=(ImageView)findViewById(R.id.person_pic);
        txtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        txtName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });

        txtId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        txtId.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 让文本框不可添加
         */
        if(BaseActivity.user.getPhotoCheck().equalsIgnoreCase("1")){
            txtName.setEnabled(false);
            txtId.setEnabled(false);
        }

        /**
         * 加载图片完成后接口实现
         */
        loadImageComplete = new ILoadImageComplete() {
            @Override
            public void onCompleteResult(PictureType pictureType) {
                 String filePath = YxbdApp.getLocalImagePath(pictureType);
                switch (pictureType) {

                    case PICTURE_TYPE_CARD_FRONT:
                        mIdCardPicFront = filePath;
                        break;
                    case PICTURE_TYPE_CARD_BACK:
                        mIdCardPicBack = filePath;
                        break;
                    case PICTURE_TYPE_USER:
                        mPersonPic = filePath;
                        break;
                }
            }
        };

    }

    /**
     * 将用户资料渲染到页面
     */
    private void bindData(){

        txtName.setText(user.getTrueName());
        txtId.setText(user.getIdCardNo());

        // With a non-empty idCardCheck, each photo first tries the local file through showPic.
        // Only when that returns false and the user has a server-side name for the picture is it
        // downloaded. The URL is built from formatImgUrl with the session id and that name. With
        // an empty idCardCheck, only local files are shown.
        if (Utils.isNotEmpty(user.idCardCheck)) {

            if (!showPic(PictureType.PICTURE_TYPE_CARD_FRONT) && Utils.isNotEmpty(user.getIdCardPicFront())) {
                String url = String.format(YxbdApp.formatImgUrl,BaseActivity.mSid, user.getIdCardPicFront());
                Utils.loadImage(url, ivIdCardPicFront, PictureType.PICTURE_TYPE_CARD_FRONT,loadImageComplete);
            }

            if (!showPic(PictureType.PICTURE_TYPE_CARD_BACK) && Utils.isNotEmpty(user.getIdCardPicBack())) {
                String url = String.format(YxbdApp.formatImgUrl,BaseActivity.mSid, user.getIdCardPicBack());
                Utils.loadImage(url, ivIdCardPicBack, PictureType.PICTURE_TYPE_CARD_BACK,loadImageComplete);
            }

            if (!showPic(PictureType.PICTURE_TYPE_USER)&& Utils.isNotEmpty(user.getUserPic())) {
                String url = String.format(YxbdApp.formatImgUrl,BaseActivity.mSid, user.getUserPic());
                Utils.loadImage(url, ivPersonPic, PictureType.PICTURE_TYPE_USER,loadImageComplete);
            }

        } else {
            showPic(PictureType.PICTURE_TYPE_CARD_FRONT);
            showPic(PictureType.PICTURE_TYPE_CARD_BACK);
            showPic(PictureType.PICTURE_TYPE_USER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.person_data_identify);
        // The layout is set before super.onCreate. findViewById in initView returns null for these
        // ids until the content view exists.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Both exit paths move focus to the root layout and report RESULT_CANCELED, so the caller
        // can tell a cancel from a successful save.
        personRoot.requestFocus();
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    public void onLeftClick(View v) {
        personRoot.requestFocus();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Builds {"action": "user.save_id_card_info", "data": {"id_card_info": form}}. The same action
     * string is passed to request so that responseSuccess can match the reply. An invalid form
     * sends nothing.
     */
    public void onRightClick(View v) {
        if (this.isFormValid()) {
            try {
                JSONObject json = new JSONObject();
                json.put("action", "user.save_id_card_info");

                JSONObject data = new JSONObject();
                data.put("id_card_info", this.getFormData());

                json.put("data", data);

                super.request(json, "user.save_id_card_info");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * isFree blocks a second camera launch from a double tap. It is set back to true when the
     * photos are locked, and otherwise in onActivityResult.
     */
    public void personFrontClick(View v) {
        if (isFree) {
            isFree = false;
            // An idCardCheck of "1" blocks retaking the photo and releases the isFree lock at
            // once. In the other branch the lock stays held until onActivityResult.
            if(BaseActivity.user.idCardCheck.equalsIgnoreCase("1")) {
                Utils.toast(R.string.photo_verify_cannot_modify_error,this);
                isFree = true;
            }else {
                Intent intent = new Intent(mContext, CameraBaseActivity.class);
                PictureType.PICTURE_TYPE_CARD_FRONT.setIntentValue(intent);
                // Request code 0x01 maps to the card front in onActivityResult, 0x02 to the back
                // and 0x03 to the portrait.
                startActivityForResult(intent, 0x01);
            }
        }
    }

    public void personBackClick(View v){
        if(isFree) {
            isFree = false;
            if(BaseActivity.user.idCardCheck.equalsIgnoreCase("1")) {
                Utils.toast(R.string.photo_verify_cannot_modify_error, this);
                isFree = true;
            }else {
                Intent intent = new Intent(mContext, CameraBaseActivity.class);
                PictureType.PICTURE_TYPE_CARD_BACK.setIntentValue(intent);
                startActivityForResult(intent, 0x02);
            }
        }
    }

    public void personPicClick(View v){

        if(isFree) {
            isFree = false;
            if(BaseActivity.user.idCardCheck.equalsIgnoreCase("1")) {
                Utils.toast(R.string.photo_verify_cannot_modify_error, this);
                isFree = true;
            }else {
                Intent intent = new Intent(mContext, CameraBaseActivity.class);
                PictureType.PICTURE_TYPE_USER.setIntentValue(intent);
                startActivityForResult(intent, 0x03);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0x01:
                // A cancelled capture or a null Intent leaves the earlier path and picture
                // unchanged. An empty "key_pic_path" is recorded in mIdCardPicFront but not shown,
                // and a toast reports the failed capture.
                if (resultCode == RESULT_OK && data != null) {
                    mIdCardPicFront = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mIdCardPicFront)) {
                        showPic(PictureType.PICTURE_TYPE_CARD_FRONT);
                    } else {
                        Utils.toast("拍摄照片失败", this);
                    }
                }
                break;

            case 0x02:
                if (resultCode == RESULT_OK && data != null) {
                    mIdCardPicBack = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mIdCardPicBack)) {
                        showPic(PictureType.PICTURE_TYPE_CARD_BACK);
                    } else {
                        Utils.toast("拍摄照片失败", this);
                    }
                }
                break;
            case 0x03:
                if (resultCode == RESULT_OK && data != null) {
                    mPersonPic = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mPersonPic)) {
                        showPic(PictureType.PICTURE_TYPE_USER);
                    } else {
                        Utils.toast("拍摄照片失败", this);
                    }
                }
                break;
        }
        // Releases the double-tap lock for every request code and result, including a cancel.
        // Without this, no photo button would respond again.
        isFree = true;
    }

    /**
     * Returns true only when the local file for the type exists. In that case it decodes the file
     * into the matching ImageView and sets the matching m* path. bindData relies on a false result
     * to start a download instead.
     */
    private boolean showPic(PictureType type) {
        boolean ret = false;
        File file = new File(YxbdApp.getLocalImagePath(type));
        String path = YxbdApp.getLocalImagePath(type);

        if (file != null && file.exists()) {
            switch (type) {
                case PICTURE_TYPE_CARD_FRONT:
                    ivIdCardPicFront.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(type)));
                    mIdCardPicFront = path;
                    break;
                case PICTURE_TYPE_CARD_BACK:
                    ivIdCardPicBack.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(type)));
                    mIdCardPicBack = path;
                    break;
                case PICTURE_TYPE_USER:
                    ivPersonPic.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(type)));
                    mPersonPic = path;
                    break;
            }

            ret = true;
        }
        return ret;
    }
}
