/*
 * Checks the WeChat form reached from network info. A committed account is saved on the shared
 * user and shown as submitted. An empty account is refused in red, and the screen is left open.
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

public class ProfileAlterNetworkWeixinTest extends AppTestBase {

    @Test
    public void savesTheAccountAndNetworkInfoShowsIt() {
        logIn();
        NetworkInfo network = networkInfo();
        ((View) network.findViewById(R.id.weixin_status).getParent()).performClick();
        ProfileAlterNetworkWeixin weixin = opened(ProfileAlterNetworkWeixin.class);
        ((EditText) weixin.findViewById(R.id.weixin_account)).setText("zhangsan_wx");
        weixin.findViewById(R.id.commit_weixin).performClick();
        // Settling before handing the result back lets the commit complete first.
        settle();
        handBack(weixin, network);
        assertEquals("zhangsan_wx", BaseActivity.user.getWeixin());
        // The status label must read submitted once the result has come back.
        assertEquals("已提交", text(network, R.id.weixin_status));
    }

    @Test
    public void refusesAnEmptyAccountInRed() {
        logIn();
        NetworkInfo network = networkInfo();
        ((View) network.findViewById(R.id.weixin_status).getParent()).performClick();
        ProfileAlterNetworkWeixin weixin = opened(ProfileAlterNetworkWeixin.class);
        // Committing with nothing typed must set the empty-account error on the field rather than
        // finish.
        weixin.findViewById(R.id.commit_weixin).performClick();
        EditText account = (EditText) weixin.findViewById(R.id.weixin_account);
        assertEquals(weixin.getString(R.string.alipay_empty), account.getError().toString());
        assertEquals(weixin.getResources().getColor(R.color.red), errorColour(account));
        assertFalse(weixin.isFinishing());
    }
}
