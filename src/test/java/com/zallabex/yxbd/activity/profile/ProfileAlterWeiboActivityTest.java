/*
 * Checks only that the Weibo screen builds through setup without a login, has a content view, and
 * does not finish itself on opening.
 */
package com.zallabex.yxbd.activity.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.zallabex.yxbd.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileAlterWeiboActivityTest extends AppTestBase {

    @Test
    public void opensWithItsLayout() {
        ProfileAlterWeiboActivity weibo = Robolectric.buildActivity(ProfileAlterWeiboActivity.class).setup().get();
        assertNotNull(weibo.findViewById(android.R.id.content));
        assertFalse(weibo.isFinishing());
    }
}
