/*
 * Dialog button handler that starts a direct call to the stored number; BaseActivity attaches it
 * to the OK button of the call dialog.
 */
package com.zallabex.yxbd.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 当用户点击拨打电话后，直接拨打相应的电话号码
 */
public class PhoneCallListener implements DialogInterface.OnClickListener {

    private String       mPhoneNumber;
    private BaseActivity mBaseActivity;

    /**
     * 当用户点击拨打电话后，直接拨打相应的电话号码
     *
     * @param baseActivity Activity的基类实例
     * @param phoneNumber  电话号码
     */
    PhoneCallListener(BaseActivity baseActivity, String phoneNumber) {
        mBaseActivity = baseActivity;
        mPhoneNumber = phoneNumber;
    }

    /**
     * 响应点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL places the call without the dialer's confirmation step and requires the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNumber));
        mBaseActivity.startActivity(intent);
    }
}
