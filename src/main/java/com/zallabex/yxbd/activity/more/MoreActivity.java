/*
 * Acts as a menu screen whose public View handlers each start one action. complaint and help open
 * a call dialog and dial a fixed number, and clearChache empties two app storage folders after
 * confirmation. checkUPdate sends an encrypted version-check request through UpdateManager, and
 * moreAboutus opens AboutUs. The update result comes back through appUpdateCb, which can end the
 * whole process. The FormActivity request hooks are left empty, and none of these actions uses
 * them.
 */
package com.zallabex.yxbd.activity.more;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.Encryption;
import com.zallabex.yxbd.net.HttpUtil;
import com.zallabex.yxbd.update.UpdateManager;
import com.zallabex.yxbd.util.DialogHelper;
import com.zallabex.yxbd.util.FileHelper;
import com.zallabex.yxbd.util.NetHelper;
import com.zallabex.yxbd.util.PackUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends FormActivity {
    TextView currentVer;
    /**
     * These are the numbers listed in the complaint dialog. The OK button always dials element 0,
     * whichever row is checked.
     */
    String[] complainTel = { "010-55550100" };
    /**
     * These are the numbers listed in the help dialog, dialed the same way as complainTel, by
     * element 0.
     */
    String[] serviceTel = { "010-55550100-801"};

    @Override
    protected boolean isFormValid() {
        return false;
    }

    @Override
    protected void init() {
        showLeftButton();
        currentVer = (TextView) findViewById(R.id.current_version);
        // The view must exist in the activity_more layout set in onCreate, or findViewById returns
        // null and setText throws.
        currentVer.setText("当前版本" + PackUtil.getVersion(this.mContext));
    }

    @Override
    public void responseSuccess(String action, JSONObject json) {

    }

    @Override
    protected void onRequest() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts requestWindowFeature before content is set. The layout and mTitle
        // are also set before super.onCreate is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more);
        mTitle = "更多信息";
        super.onCreate(savedInstanceState);
    }

    public void complaint(View view) {
        // The checked row is ignored. OK sends ACTION_CALL with a tel: URI, which dials at once
        // instead of opening the dialer and needs the CALL_PHONE permission. Cancel only dismisses
        // the dialog.
        new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.dialog_call_title)
                .setSingleChoiceItems(complainTel, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 所选的是which
                    }
                }).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 调用电话
                            Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + complainTel[0]));
                            startActivity(intent);
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).create().show();

    }

    /**
     * Builds the same dialog as complaint, but from serviceTel.
     */
    public void help(View view) {
        new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.dialog_call_title)
                .setSingleChoiceItems(serviceTel, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 所选的是which
                    }
                }).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 调用电话

                            Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + serviceTel[0]));
                            startActivity(intent);
                    }
                }).setNegativeButton(R.string.dialog_cancel, null).create().show();
    }

    public void feedback(View view) {
    }

    public void clearChache(View view) {
        // OK deletes the contents of the ad and user save folders and toasts success without
        // checking what the deletes returned. Cancel does nothing beyond closing the dialog.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.dialog_normal_title)
                .setMessage("是否确认清理缓存")
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(
                        R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileHelper.deleteFolderFile(YxbdApp.getAdvSavePathWithoutPrefix(), false);
                                FileHelper.deleteFolderFile(YxbdApp.getUserSavePathWithoutPrefix(), false);
                                showToast("清理成功");
                            }
                        }).create().show();
    }

    /**
     * A new instance replaces this one on every update check that passes the network test.
     */
    private UpdateManager updateManager;

    /**
     * Only the no-update result gives feedback here. Canceling a download or a forced update calls
     * System.exit(0) and ends the process. Declining an optional update or finishing a download
     * does nothing in this activity.
     */
    UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
        @Override
        @SuppressLint("ShowToast")
        public void onUpdateCheckCompleted(boolean hasUpdate) {
            if (!hasUpdate) {
                Toast.makeText(MoreActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDownloadCompleted(boolean wasCanceled) {

        }

        @Override
        public void onDownloadCanceled() {
            System.exit(0);
        }

        @Override
        public void onTipUpdateCancel() {
        }

        @Override
        public void onForceUpdateCancel() {
            System.exit(0);
        }
    };

    /**
     * Without a network it only shows an alert. Otherwise the check URL and the encrypted body are
     * set on the new manager before checkUpdate starts.
     */
    public void checkUPdate(View view) {
        if (NetHelper.checkNetWorkStatus(this)) {
            updateManager = new UpdateManager(this, appUpdateCb);
            updateManager.setCheckUrl(HttpUtil.getFullUrl("system.check_update"));
            updateManager.setRequestData(getUpdateRequestData());
            updateManager.checkUpdate();
        } else {
            DialogHelper.Alert(this, "提示", "网络未连接，请检查网络", "确定", null);
        }
    }

    /**
     * Builds a JSON object with action system.check_update and data.app_info holding app_id, chn
     * and ver_code from PackUtil, then DES-encrypts its string form. If anything throws, the trace
     * is printed and the initial empty string is returned instead.
     */
    private String getUpdateRequestData() {
        String requestData = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", "system.check_update");

            JSONObject data = new JSONObject();
            JSONObject appInfo = new JSONObject();
            appInfo.put("app_id", PackUtil.getAppId(mContext));
            appInfo.put("chn", PackUtil.getChn(mContext));
            appInfo.put("ver_code", PackUtil.getVersionCode(mContext));

            data.put("app_info", appInfo);
            obj.put("data", data);
            requestData = Encryption.encryptDES("YOUR_KEY", obj.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestData;
    }

    public void moreAboutus(View view) {
        // This is an explicit intent to AboutUs, and no extras are passed.
        Intent intent = new Intent();
        intent.setClass(this, AboutUs.class);
        startActivity(intent);
    }
}
