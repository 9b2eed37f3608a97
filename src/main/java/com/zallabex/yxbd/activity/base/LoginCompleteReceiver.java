/*
 * Closes the activity that created it when the login-complete broadcast arrives; BaseActivity
 * registers it on resume while mIsLogin is set.
 */
package com.zallabex.yxbd.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录完成的广播接收器
 */
public class LoginCompleteReceiver extends BroadcastReceiver {

    private BaseActivity mBaseActivity = null;

    /**
     * 构造函数
     * @param baseActivity Activity的基类实例，通过此参数去调用某个方法
     */
    public LoginCompleteReceiver(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    /**
     * 广播接收器接收到相应的广播后，调用此方法
     * @param context 当前的上下文
     * @param intent 接收到的广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored; only this one is in the filter BaseActivity registers.
        if (action.equals("com.zallabex.yxbd.ACTION_LOGIN_COMPLETE")) {
            mBaseActivity.finish();
        }

    }

}
