/*
 * Covers the Taobao form reached from the network info screen: a full submission of the account
 * and three screenshots, and the order of its refusals. A valid submission is handed back to the
 * network info screen, which must then show the account as submitted. The refusal test adds one
 * item per step, so each submit exposes the next missing one: first the empty account in red, then
 * the account screenshot, the credit screenshot and the real-name screenshot, in that order.
 */
package com.zallabex.yxbd.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.NetworkInfo;
import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.activity.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileAlterNetworkTaobaoTest extends AppTestBase {

    /**
     * Opens the form through the parent row of the Taobao status label.
     */
    private static ProfileAlterNetworkTaobao openTaobao(NetworkInfo network) {
        ((View) network.findViewById(R.id.taobao_status).getParent()).performClick();
        return opened(ProfileAlterNetworkTaobao.class);
    }

    @Test
    public void savesTheAccountAndThreeScreenshotsAndNetworkInfoShowsIt() {
        logIn();
        NetworkInfo network = networkInfo();
        ProfileAlterNetworkTaobao taobao = openTaobao(network);
        ((EditText) taobao.findViewById(R.id.taobao_account)).setText("zhangsan@example.com");
        for (int picture : new int[] {R.id.taobao_pic, R.id.zhima_pic, R.id.alipay_true_name_pic}) {
            takePhoto(taobao, picture);
        }
        submit(taobao);
        handBack(taobao, network);
        // The account is checked on the shared logged-in user, not only on the screen.
        assertEquals("zhangsan@example.com", BaseActivity.user.getAlipayNo());
        assertEquals("已提交", text(network, R.id.taobao_status));
    }

    @Test
    public void refusesAnEmptyAccountInRedThenEachMissingScreenshot() {
        logIn();
        ProfileAlterNetworkTaobao taobao = openTaobao(networkInfo());
        submit(taobao);
        EditText account = (EditText) taobao.findViewById(R.id.taobao_account);
        assertEquals(taobao.getString(R.string.alipay_empty), account.getError().toString());
        assertEquals(taobao.getResources().getColor(R.color.red), errorColour(account));

        account.setText("zhangsan@example.com");
        submit(taobao);
        assertEquals("请拍摄支付宝帐号截图", ShadowToast.getTextOfLatestToast());
        takePhoto(taobao, R.id.taobao_pic);
        submit(taobao);
        assertEquals("请拍摄芝麻信用截图", ShadowToast.getTextOfLatestToast());
        takePhoto(taobao, R.id.zhima_pic);
        submit(taobao);
        assertEquals("请拍摄支付宝实名认证截图", ShadowToast.getTextOfLatestToast());
        assertFalse(taobao.isFinishing());
    }
}
