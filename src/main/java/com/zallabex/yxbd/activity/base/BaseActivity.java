/*
 * Supplies the shared Activity scaffolding: onCreate configures the navigation bar from the
 * resource-ID fields a subclass sets beforehand, then calls the subclass's init before handing off
 * to the framework. Login state lives in static fields (user, mSid, mIsActive) shared by every
 * activity. Dialogs are requested by type through createDialog and built in onCreateDialog, with
 * extras passed in a Bundle. When mIsLogin is set, a login-complete receiver is registered on
 * resume and unregistered in finish or, when not finishing, in onDestroy; its broadcast closes the
 * activity.
 */
package com.zallabex.yxbd.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.User;
import com.zallabex.yxbd.views.LoadingDialog;
import com.zallabex.yxbd.views.NavigationClickListener;
import com.zallabex.yxbd.views.NavigationLayout;
import com.zallabex.yxbd.views.SubmitDialog;

import java.io.File;

import org.json.JSONObject;

/**
 * 提供基础的Activity实现
 */
public abstract class BaseActivity extends Activity implements NavigationClickListener {
    /**
     * Shared by every activity; setUserInfo fills it and getLoginUser recreates it if it was set
     * to null.
     */
    public static User      user       = new User();            // 当前登录用户
    /**
     * Static, so it reflects whichever activity last ran onResume, onPause or onDestroy, not this
     * instance alone.
     */
    public static boolean   mIsActive  = false;                 // 当前Activity是否处于激活状态: true-处于激活状态, false-处于暂停或销毁状态
    /**
     * Session id shared across activities; onCreate seeds it from LocalUserData only while it is
     * null, and FormActivity clears and replaces it during re-login.
     */
    public static String    mSid;

    private MessageReceiver mMessageReceiver;
    /**
     * Activity需要的变量定义
     */
    protected Context             mContext                          = null;
    protected NavigationLayout    mNavigationLayout                 = null;
    /**
     * -1 means unset, and onCreate then hides the matching navigation button; subclasses must
     * assign these before onCreate runs.
     */
    protected int                 mNavigationLeftButtonResourceID   = -1;
    protected int                 mNavigationRightButtonResourceID  = -1;
    protected int                 mNavigationCenterTextResourceID   = -1;
    /**
     * Set by showLeftButton; onLeftButtonClick finishes the activity only while it is true.
     */
    protected boolean             mCanBack                          = false;
    protected BroadcastReceiver   mLoginCompleteReceiver            = null;
    protected String              mTitle                            = null;
    /**
     * When true, onResume registers mLoginCompleteReceiver and finish or onDestroy unregisters it.
     */
    protected boolean             mIsLogin                          = false;
    /**
     * Assigned after init() returns, so it is still null inside a subclass's init.
     */
    public View             mRootView = null;                      // Activity的View

    private static void initUserdataPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            YxbdApp.userSavePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File yxbd = new File(YxbdApp.userSavePath + File.separator + "yxbd");
            if (!yxbd.exists()) {
                yxbd.mkdir();
            }
            YxbdApp.userSavePath += "/yxbd/mc/user_" + user.getUserId();
            // This local File shadows the static user field to the end of the block; the user id
            // was already read on the line above.
            File user = new File(YxbdApp.userSavePath);
            if (!user.exists()) {
                user.mkdirs();
            }
            YxbdApp.userSavePath = "file://" + YxbdApp.userSavePath;
        } else {
            YxbdApp.userSavePath = "/data/data";
        }

    }

    /**
     * Order matters: loadData must run first because the storage path is built from the loaded
     * user id.
     */
    public static void setUserInfo(JSONObject data) {
        user.loadData(data);
        initUserdataPath();
    }

    /**
     * 创建Dialog
     * @param dialog_id 类型
     * @param id 参数
     */
    public void createDialog(int dialog_id, final int id) {
        // -1 means no extra: the dialog is shown without a Bundle, and DIALOG_TYPE_NONE is skipped
        // only on this path; any other id goes to onCreateDialog as extra_warning_id, which the
        // warning types use as a string resource.
        if (id == -1) {
            if (dialog_id != DialogType.DIALOG_TYPE_NONE) {
                showDialog(dialog_id);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_warning_id", id);
            showDialog(dialog_id, bundle);
        }
    }

    /**
     * 注销Dialog
     * @param dialog_id Dialog的ID
     */
    public void killDialog(int dialog_id) {
        // dismissDialog throws IllegalArgumentException for an id never shown through showDialog,
        // so a redundant call only logs the stack trace.
        try {
            dismissDialog(dialog_id);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Toast显示错误信息
     */
    protected void showToast(int error){
        Utils.toast(this, error);
    }

    /**
     * Toast显示错误信息
     */
    protected void showToast(String error){
        Utils.toast(this, error);
    }

    /**
     * 检查字符串是否不为空
     */
    protected boolean checkEmpty(String str) {
        return Utils.isNotEmpty(str);
    }

    /**
     * 销毁Activity
     */
    @Override
    public void finish() {
        // Unregisters here because onDestroy skips unregistering while isFinishing() is true; a
        // failure is logged so super.finish still runs.
        try {
            if (mIsLogin && mLoginCompleteReceiver != null) {
                unregisterReceiver(mLoginCompleteReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * 显示[保存]按钮
     */
    protected void showSaveButton() {
        // Requires mNavigationLayout, which is set only when R.id.navigation was found;
        // showSubmitButton and showRightButton use the same size and color and differ only in
        // text.
        mNavigationLayout.setRightButttonVisiblity(true);
        mNavigationLayout.setRightButtonText(getString(R.string.save));
        mNavigationLayout.setRightButtonTextSize(24);
        mNavigationLayout.setRightButtonTextColor(getResources().getColor(R.color.rate_calculator_amount_color));
    }

    /**
     * 显示[提交]按钮
     */
    protected void showSubmitButton() {
        mNavigationLayout.setRightButttonVisiblity(true);
        mNavigationLayout.setRightButtonText(getString(R.string.submit));
        mNavigationLayout.setRightButtonTextSize(24);
        mNavigationLayout.setRightButtonTextColor(getResources().getColor(R.color.rate_calculator_amount_color));
    }

    /**
     * 显示[后退]按钮
     */
    protected void showLeftButton() {
        mNavigationLayout.setLeftButttonVisiblity(true);
        mNavigationLayout.setLeftButtonBackground(R.drawable.btn_back_selector);
        // Lets onLeftButtonClick close the activity.
        mCanBack = true;
    }

    /**
     * 显示右按钮
     * @param resId 按钮文件资源ID
     */
    protected void showRightButton(int resId) {
        mNavigationLayout.setRightButttonVisiblity(true);
        mNavigationLayout.setRightButtonText(getString(resId));
        mNavigationLayout.setRightButtonTextSize(24);
        mNavigationLayout.setRightButtonTextColor(getResources().getColor(R.color.rate_calculator_amount_color));
    }

    protected User getLoginUser() {
        // Recreates a blank User if the static was cleared, so callers never receive null.
        if (user == null) {
            user = new User();
        }
        return user;
    }

    /**
     * 注册登录完成的事件
     */
    protected void registerLoginCompleteReceiver() {
        // The receiver finishes this activity when it gets ACTION_LOGIN_COMPLETE; onResume calls
        // this only while mLoginCompleteReceiver is null.
        mLoginCompleteReceiver = new LoginCompleteReceiver(this);
        IntentFilter filter = new IntentFilter("com.zallabex.yxbd.ACTION_LOGIN_COMPLETE");
        registerReceiver(mLoginCompleteReceiver, filter);
    }
    /**
     * Empty hook called first in onCreate; subclasses may override it.
     */
    public void initReceiver() {

    }

    /**
     * Activity被创建时会调用此方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initReceiver();
        mContext = this;

        // Loaded only while null; an empty string, as FormActivity sets before re-login, is kept.
        if(mSid == null){
            mSid = LocalUserData.getUserCode();
        }

        // 设置Activity的导航栏
        mNavigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        // findViewById runs before super.onCreate, so the bar is found only if the subclass set
        // its content view first; when it is absent, all navigation setup is skipped.
        if (mNavigationLayout != null) {
            if (mNavigationLeftButtonResourceID != -1) {
                mNavigationLayout.setLeftButtonBackground(mNavigationLeftButtonResourceID);
            } else {
                mNavigationLayout.setLeftButttonVisiblity(false);
            }

            if (mNavigationRightButtonResourceID != -1) {
                mNavigationLayout.setRightButtonBackground(mNavigationRightButtonResourceID);
            } else {
                mNavigationLayout.setRightButttonVisiblity(false);
            }

            // A resource title takes priority over mTitle; with neither set, the bar's text is
            // left unchanged.
            if (mNavigationCenterTextResourceID != -1) {
                mNavigationLayout.setCenterText(mNavigationCenterTextResourceID);
            } else if (mTitle != null) {
                mNavigationLayout.setCenterText(mTitle);
            }

            mNavigationLayout.setOnTopNavigationClickListener(this);
        }

        // 调用子类的init方法
        init();

        mRootView = getWindow().getDecorView();
        // Runs after init(), so subclass initialization happens before the framework's own
        // onCreate work.
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Dialog时会自动调用此方法
     */
    @Override
    protected Dialog onCreateDialog(int dialog_id, final Bundle bundle) {
        // Called by the framework the first time each dialog id is shown; later showDialog calls
        // reuse the created dialog, so a different warning id in the Bundle does not change an
        // existing warning dialog's text.
        Dialog dialog = null;
        switch (dialog_id) {
        case DialogType.DIALOG_TYPE_NORMAL: { // 普通提示
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.dialog_normal_title)
                                                                                    .setMessage(R.string.dialog_normal_msg)
                                                                                    .setCancelable(false).create();
        }
            break;
        case DialogType.DIALOG_TYPE_UPLOAD: { // 上传提示
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.dialog_upload_title)
                                                                                    .setMessage(R.string.dialog_upload_msg)
                                                                                    .setCancelable(false).create();
        }
            break;
        case DialogType.DIALOG_TYPE_WARNING: { // 带按钮的警告
            // The id stored by createDialog is used as a string resource for the message.
            int warningID = bundle.getInt("extra_warning_id");
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.dialog_warning_title)
                                                                                    .setMessage(warningID)
                                                                                    .setPositiveButton(R.string.dialog_ok, null)
                                                                                    .setCancelable(true).create();
        }
            break;
        case DialogType.DIALOG_TYPE_NO_TITLE: { // 不带按钮的警告
            int warningID = bundle.getInt("extra_warning_id");
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK).setMessage(warningID).setCancelable(true).create();
        }
            break;
        case DialogType.DIALOG_TYPE_CALL: { // 拨打电话
            // The caller must supply extra_phone_number through showDialog's Bundle;
            // PhoneCallListener dials it when OK is pressed.
            final String phoneNumber = bundle.getString("extra_phone_number");
            PhoneCallListener listener = new PhoneCallListener(this, phoneNumber);
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_DARK).setMessage(R.string.dialog_call_title)
                                                                                    .setPositiveButton(R.string.dialog_ok, listener)
                                                                                    .setNegativeButton(R.string.dialog_cancel, null)
                                                                                    .create();
        }
            break;
        case DialogType.DIALOG_TYPE_LOADING: { // 载入中
            dialog = LoadingDialog.createDialog(mContext);
        }
            break;
            // 提交Dialog进度条
        case DialogType.DIALOG_TYPE_SUBMIT: {
            dialog = new SubmitDialog(mContext, R.style.Activity_MyDialog);
        }
            break;
        // Unknown ids fall through to Activity's default, which returns null.
        default:
            dialog = super.onCreateDialog(dialog_id, bundle);
            break;
        }
        return dialog;
    }

    /**
     * Activity关闭时，标记为非激活状态
     */
    @Override
    protected void onDestroy() {
        mIsActive = false;
        // !isFinishing() leaves the finish() path to do the unregistering, so each path
        // unregisters once.
        if (mIsLogin && mLoginCompleteReceiver != null && !isFinishing()) {
            unregisterReceiver(mLoginCompleteReceiver);
        }
        super.onDestroy();
    }

    /**
     * 标题栏“后退”键的点击事件
     */
    @Override
    public void onLeftButtonClick(View v) {
        if (mCanBack) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        mIsActive = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
        // Registration waits for the first resume and happens once per instance, since the field
        // is never reset to null.
        if (mIsLogin && mLoginCompleteReceiver == null) {
            registerLoginCompleteReceiver();
        }
    }

    /**
     * 标题栏右侧按钮的点击事件，短时间内禁止重复点击
     */
    @Override
    public void onRightButtonClick(View v) {
        // Disables the button and re-enables it 500 ms later through BaseAction, blocking double
        // taps; overrides should call super to keep this.
        v.setEnabled(false);
        v.postDelayed(new BaseAction(this,v), 500);
    }

    /**
     * 子类进行初始化的执行 方法
     */
    protected abstract void init();
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(action)) {
                // 暂不处理
            }
        }
    }
}
