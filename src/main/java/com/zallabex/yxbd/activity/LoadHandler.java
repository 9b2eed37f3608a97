/*
 * Picks the loading screen's next screen from message codes sent by LoadingActivity. Login success
 * opens MainActivity and login failure opens LoginActivity. A successful data check waits one
 * second, then either starts auto-login or opens the guide or login page. Every path that leaves
 * dismisses the loading dialog, finishes LoadingActivity and slides the new screen in from the
 * left.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;

class LoadHandler extends Handler {
    /**
     * The activity that owns the loading dialog and is finished on navigation.
     */
    public LoadingActivity mLoadingActivity = null;

    public LoadHandler(LoadingActivity loadingActivity) {
        this.mLoadingActivity = loadingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LoadingActivity.MESSAGE_AUTO_LOGIN_SUCCESS:// 进入主页
                mLoadingActivity.killDialog(DialogType.DIALOG_TYPE_LOADING);

                mLoadingActivity.startActivity(new Intent(mLoadingActivity, MainActivity.class));
                mLoadingActivity.finish();
                // Called right after startActivity and finish, so the push animation replaces the
                // default transition.
                mLoadingActivity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case LoadingActivity.MESSAGE_AUTO_LOGIN_FAILURE:// 进入登录页
                mLoadingActivity.killDialog(DialogType.DIALOG_TYPE_LOADING);

                mLoadingActivity.startActivity(new Intent(mLoadingActivity,
                        LoginActivity.class));
                mLoadingActivity.finish();
                mLoadingActivity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            case LoadingActivity.MESSAGE_CHECK_DATA_SUCCESS:// 延迟后自动登录，没有保存的账号密码时进入登录页
                // Although this is a Thread object, it is passed to postDelayed as a Runnable. Its
                // run therefore executes on this handler's thread after 1000 ms, and no new thread
                // is started.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Auto-login runs only when both a phone number and a password are saved;
                        // otherwise the user goes to the login page, or to the guide on the first start.
                        if (Utils.isNotEmpty(LocalUserData.getUserPhone()) &&
                                Utils.isNotEmpty(LocalUserData.getPassword())) {
                            mLoadingActivity.autoLogin();
                        } else {
                            mLoadingActivity.killDialog(DialogType.DIALOG_TYPE_LOADING);

                            mLoadingActivity.startActivity(new Intent(mLoadingActivity,
                                    LocalUserData.startFirstTime() ? GuideActivity.class : LoginActivity.class));
                            mLoadingActivity.finish();
                            mLoadingActivity.overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                        }
                    }
                });
                postDelayed(thread, 1000);
                break;
            default:
                break;
        }
        // Handler's base handleMessage does nothing, so this call does not change the cases above.
        super.handleMessage(msg);
    }
}
