/*
 * Passes capture through to the system camera. It has no UI of its own, computes the target file
 * from the starting intent, and always finishes once the single capture request returns.
 */
package com.zallabex.yxbd.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.zallabex.yxbd.application.YxbdApp;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照：由系统相机拍摄，照片保存在YxbdApp.getLocalImagePath(type)（type由PictureType.setIntentValue传入）。
 * 拍到照片时返回RESULT_OK，key_pic_path为照片路径，user_data_picture为照片Uri列表；没有照片时返回RESULT_CANCELED。
 */
public class CameraBaseActivity extends Activity {

    private static final int REQUEST_CODE_CAPTURE = 1;

    private String mPicPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recomputed from the intent on every creation, so the path is still known if the activity
        // is recreated while the camera is open.
        mPicPath = YxbdApp.getLocalImagePath(PictureType.getPictureType(getIntent()));
        // Launching only on a fresh start keeps a recreated activity from opening the camera a
        // second time.
        if (savedInstanceState == null) {
            File file = new File(mPicPath);
            // Creates the user directory so the output file has somewhere to be written.
            file.getParentFile().mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(mPicPath);
        // The result code alone is not enough: File.length() is 0 for a missing or empty file, so
        // such a capture is reported as cancelled. requestCode is not checked because only one
        // request is ever made.
        if (resultCode == RESULT_OK && file.length() > 0) {
            ArrayList<Parcelable> userDataPicture = new ArrayList<Parcelable>();
            userDataPicture.add(Uri.fromFile(file));
            Intent intent = new Intent();
            intent.putExtra("key_pic_path", mPicPath);
            intent.putParcelableArrayListExtra("user_data_picture", userDataPicture);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

}
