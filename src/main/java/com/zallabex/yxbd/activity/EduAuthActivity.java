/*
 * Runs an education-photo screen: the user fills up to four photo slots through a camera activity,
 * sees each photo, and submits them all base64-encoded under the action "user.save_study_info".
 * init wires the views and a load-complete callback, then fills each slot from a local file or,
 * once study info exists, from a server image. A tap launches the camera with request code 1–4,
 * and onActivityResult stores the returned path and reveals the next slot. On submit, isFormValid
 * checks the paths, onRequest builds the request from getFormData, and responseSuccess closes the
 * screen when the server reports success.
 */
package com.zallabex.yxbd.activity;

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

/**
 * Slot state lives in four parallel sets: an image view, a path field, a PictureType constant and
 * a request code 1–4.
 */
public class EduAuthActivity extends FormActivity implements View.OnClickListener {

    /**
     * Slots 2–4 are revealed one after another as earlier slots get photos, or when saved images
     * exist for them.
     */
    ImageView ivStudyPic1, ivStudyPic2, ivStudyPic3, ivStudyPic4;

    /**
     * An empty string means the slot has no photo. A path is set from a camera result, from an
     * existing local file in showEduPic, or by loadImageComplete.
     */
    String mStudyPic1 = "";
    String mStudyPic2 = "";
    String mStudyPic3 = "";
    String mStudyPic4 = "";
    /**
     * Blocks a second camera launch while one is open. Each click case clears it, and
     * onActivityResult sets it back.
     */
    boolean isFree = true;

    /**
     * Assigned in initView. bindData passes it to Utils.loadImage, so initView must run first or
     * null is passed.
     */
    ILoadImageComplete loadImageComplete = null;

    @Override
    public void onClick(View v) {
        // The intent is built on every click, even when isFree blocks the launch.
        Intent intent = new Intent(mContext, CameraBaseActivity.class);
        PictureType pictureType;

        switch (v.getId()) {

            case R.id.study_pic1:
                if (isFree) {
                    isFree = false;
                    pictureType = PictureType.PICTURE_TYPE_EDU;
                    // Tags the intent with this slot's type. Request code 1 is matched by case 1
                    // in onActivityResult.
                    pictureType.setIntentValue(intent);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.study_pic2:
                if (isFree) {
                    isFree = false;
                    pictureType = PictureType.PICTURE_TYPE_EDU_2;
                    pictureType.setIntentValue(intent);
                    startActivityForResult(intent, 2);
                }

                break;
            case R.id.study_pic3:
                if (isFree) {
                    isFree = false;
                    pictureType = PictureType.PICTURE_TYPE_EDU_3;
                    pictureType.setIntentValue(intent);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.study_pic4:

                if (isFree) {
                    isFree = false;
                    pictureType = PictureType.PICTURE_TYPE_EDU_4;
                    pictureType.setIntentValue(intent);
                    startActivityForResult(intent, 4);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset before the result check, so cancelling the camera also allows the next tap.
        isFree = true;
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    // getStringExtra returns null when the extra is missing. The isNotEmpty check
                    // keeps showEduPic from running then, but the field still holds that value.
                    mStudyPic1 = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mStudyPic1)) {
                        // showEduPic reads the fixed local path for this type, not the returned
                        // path, and overwrites mStudyPic1 with it if that file exists.
                        showEduPic(PictureType.PICTURE_TYPE_EDU);
                    }
                    // The next slot is revealed on any successful result, even with an empty path.
                    // Case 4 has no next slot.
                    ivStudyPic2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mStudyPic2 = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mStudyPic2)) {
                        showEduPic(PictureType.PICTURE_TYPE_EDU_2);
                    }
                    ivStudyPic3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mStudyPic3 = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mStudyPic3)) {
                        showEduPic(PictureType.PICTURE_TYPE_EDU_3);
                    }
                    ivStudyPic4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mStudyPic4 = data.getStringExtra("key_pic_path");
                    if (Utils.isNotEmpty(mStudyPic4)) {
                        showEduPic(PictureType.PICTURE_TYPE_EDU_4);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isFormValid() {
        boolean isValid = false;
        // Fails only when all four paths are empty. For example, a path in slot 3 alone passes
        // this first check.
        if (!Utils.isNotEmpty(mStudyPic1) && !Utils.isNotEmpty(mStudyPic2)
                && !Utils.isNotEmpty(mStudyPic3) && !Utils.isNotEmpty(mStudyPic4)) {
            Utils.toast("请上传至少一张照片", this);
        } else {
            // Also requires the local file for slot 1 to exist. So a form with photos only in
            // slots 2–4 still gets the toast and stays invalid.
            File localImage = new File(YxbdApp.getLocalImagePath(PictureType.PICTURE_TYPE_EDU));
            if (null != localImage && !localImage.exists()) {
                Utils.toast("请上传至少一张照片", this);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    protected void onRequest() {
        try {
            JSONObject json = new JSONObject();
            // The same action string is the sender tag that responseSuccess matches.
            json.put("action", "user.save_study_info");

            JSONObject data = new JSONObject();
            data.put("study_info", getFormData());
            json.put("data", data);
            request(json, "user.save_study_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void responseSuccess(String sender, JSONObject jsonObject) {
        // Replies from any other sender are ignored.
        if (sender == "user.save_study_info") {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                boolean success = data.getBoolean("success");
                if (!success) {
                    showToast(data.getString("msg"));
                } else {
                    showToast("上传成功");
                    // A non-empty studyCheck makes a later bindData take the branch that loads
                    // server images.
                    user.studyCheck = "0";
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

    private void bindData() {
        // A non-empty studyCheck means study info was saved before. For each slot, a local copy is
        // shown if present. Otherwise the stored image name is formatted with mSid into a URL and
        // loaded. Slot 1 is never made visible here.
        if (Utils.isNotEmpty(user.studyCheck)) {
            // Prefer a local copy; otherwise load the server image

            if (!showEduPic(PictureType.PICTURE_TYPE_EDU)) {
                if(Utils.isNotEmpty(user.studyPic1)) {
                    String url = String.format(YxbdApp.formatImgUrl, mSid, BaseActivity.user.studyPic1);
                    Utils.loadImage(url, ivStudyPic1, PictureType.PICTURE_TYPE_EDU, loadImageComplete);
                }
            }

            if (!showEduPic(PictureType.PICTURE_TYPE_EDU_2)) {
                if(Utils.isNotEmpty(user.studyPic2)) {
                    String url = String.format(YxbdApp.formatImgUrl, mSid, BaseActivity.user.studyPic2);
                    Utils.loadImage(url, ivStudyPic2, PictureType.PICTURE_TYPE_EDU_2, loadImageComplete);
                    ivStudyPic2.setVisibility(View.VISIBLE);
                }
            }

            if (!showEduPic(PictureType.PICTURE_TYPE_EDU_3)) {
                if(Utils.isNotEmpty(user.studyPic3)) {
                    String url = String.format(YxbdApp.formatImgUrl, mSid, BaseActivity.user.studyPic3);
                    Utils.loadImage(url, ivStudyPic3, PictureType.PICTURE_TYPE_EDU_3, loadImageComplete);
                    ivStudyPic3.setVisibility(View.VISIBLE);
                }
            }

            if (!showEduPic(PictureType.PICTURE_TYPE_EDU_4)) {
                if(Utils.isNotEmpty(user.studyPic4)) {
                    String url = String.format(YxbdApp.formatImgUrl, mSid, BaseActivity.user.studyPic4);
                    Utils.loadImage(url, ivStudyPic4, PictureType.PICTURE_TYPE_EDU_4, loadImageComplete);
                    ivStudyPic4.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without saved info, only local copies are shown. A slot whose file is missing keeps
            // its current visibility.
            showEduPic(PictureType.PICTURE_TYPE_EDU);
            showEduPic(PictureType.PICTURE_TYPE_EDU_2);
            showEduPic(PictureType.PICTURE_TYPE_EDU_3);
            showEduPic(PictureType.PICTURE_TYPE_EDU_4);
        }
        // 显示控制
        checkImageViewShow();
    }

    private void checkImageViewShow() {

        // Only the first hidden slot among 2–4 is revealed, offering one empty slot after the
        // filled ones. For example, with slot 2 visible and slots 3 and 4 gone, slot 3 is shown
        // and slot 4 stays gone. Nothing changes when studyCheck is empty.
        boolean isCheck = false;
        boolean canShow = Utils.isNotEmpty(user.studyCheck);
        if (!isCheck && canShow) {
            if (ivStudyPic2.getVisibility() == View.GONE) {
                ivStudyPic2.setVisibility(View.VISIBLE);
                isCheck = true;
            }
        }

        if (!isCheck && canShow) {
            if (ivStudyPic3.getVisibility() == View.GONE) {
                ivStudyPic3.setVisibility(View.VISIBLE);
                isCheck = true;
            }
        }

        if (!isCheck && canShow) {
            if (ivStudyPic4.getVisibility() == View.GONE) {
                ivStudyPic4.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean showEduPic(PictureType pictureType) {
        boolean isExist = false;
        // Returns true only when the local file for the type exists. In that case it shows the
        // bitmap, sets the matching path field and, for slots 2–4, makes the view visible.
        File eudImage = new File(YxbdApp.getLocalImagePath(pictureType));
        String imagePath = YxbdApp.getLocalImagePath(pictureType);
        if (null != eudImage && eudImage.exists()) {
            switch (pictureType) {
                case PICTURE_TYPE_EDU:
                    ivStudyPic1.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
                    mStudyPic1 = imagePath;
                    break;
                case PICTURE_TYPE_EDU_2:
                    ivStudyPic2.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
                    mStudyPic2 = imagePath;
                    ivStudyPic2.setVisibility(View.VISIBLE);
                    break;
                case PICTURE_TYPE_EDU_3:
                    ivStudyPic3.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
                    mStudyPic3 = imagePath;
                    ivStudyPic3.setVisibility(View.VISIBLE);
                    break;
                case PICTURE_TYPE_EDU_4:
                    ivStudyPic4.setImageBitmap(Utils.getLoacalBitmap(YxbdApp.getLocalImagePath(pictureType)));
                    mStudyPic4 = imagePath;
                    ivStudyPic4.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
            isExist = true;
        }
        return isExist;
    }

    private void initView() {
        ivStudyPic1 = (ImageView) findViewById(R.id.study_pic1);
        ivStudyPic2 = (ImageView) findViewById(R.id.study_pic2);
        ivStudyPic3 = (ImageView) findViewById(R.id.study_pic3);
        ivStudyPic4 = (ImageView) findViewById(R.id.study_pic4);
        ivStudyPic1.setOnClickListener(this);
        ivStudyPic2.setOnClickListener(this);
        ivStudyPic3.setOnClickListener(this);
        ivStudyPic4.setOnClickListener(this);

        // When a server image load completes, the slot's path is pointed at the local path for
        // that type. getFormData later encodes from that path.
        loadImageComplete = new ILoadImageComplete() {
            @Override
            public void onCompleteResult(PictureType pictureType) {
                String str = YxbdApp.getLocalImagePath(pictureType);
                switch (pictureType) {
                    case PICTURE_TYPE_EDU:
                        mStudyPic1 = str;
                        break;
                    case PICTURE_TYPE_EDU_2:
                        mStudyPic2 = str;
                        break;
                    case PICTURE_TYPE_EDU_3:
                        mStudyPic3 = str;
                        break;
                    case PICTURE_TYPE_EDU_4:
                        mStudyPic4 = str;
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before setContentView. mTitle is set before
        // super.onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profession);
        mTitle = "学历信息";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // The submit button runs the base handling first, then onSubmit.
        onSubmit();
    }

    private JSONObject getFormData() {
        JSONObject data = new JSONObject();
        try {
            // All four slots are encoded and sent, including empty ones. A JSONException stops the
            // remaining puts, and the partly filled object is still returned.
            data.put("study_pic1", Utils.File2StrByBase64(mStudyPic1));
            data.put("study_pic2", Utils.File2StrByBase64(mStudyPic2));
            data.put("study_pic3", Utils.File2StrByBase64(mStudyPic3));
            data.put("study_pic4", Utils.File2StrByBase64(mStudyPic4));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
