/*
 * Checks that committing the QQ form with an empty account is refused: the account field shows the
 * empty-account error text in red and the screen stays open.
 */
package com.zallabex.yxbd.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.NetworkInfo;
import com.zallabex.yxbd.AppTestBase;

import org.junit.Test;

public class ProfileAlterNetworkQQTest extends AppTestBase {

    @Test
    public void refusesAnEmptyAccountInRed() {
        logIn();
        NetworkInfo network = networkInfo();
        ((android.view.View) network.findViewById(R.id.qq_status).getParent()).performClick();
        ProfileAlterNetworkQQ qq = opened(ProfileAlterNetworkQQ.class);
        qq.findViewById(R.id.commit_qq).performClick();
        EditText account = (EditText) qq.findViewById(R.id.qq_account);
        assertEquals(qq.getString(R.string.alipay_empty), account.getError().toString());
        assertEquals(qq.getResources().getColor(R.color.red), errorColour(account));
        assertFalse(qq.isFinishing());
    }
}
