/*
 * Checks that a broadcast to ReloginReceiver brings up the relogin screen with the phone number
 * saved beforehand already in its phone field.
 */
package com.zallabex.yxbd;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.zallabex.yxbd.activity.ReloginActivity;
import com.zallabex.yxbd.common.LocalUserData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReloginReceiverTest extends AppTestBase {

    @Test
    public void itOpensTheReloginScreen() {
        LocalUserData.setUserPhone("13900000000");
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the receiver class, so only ReloginReceiver gets it; the screen it
        // starts is read once the pending work has run.
        app.sendBroadcast(new Intent(app, ReloginReceiver.class));
        settle();
        ReloginActivity relogin = opened(ReloginActivity.class);
        assertEquals("13900000000", text(relogin, R.id.phone_et));
    }
}
