package com.zallabex.yxbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zallabex.yxbd.activity.ReloginActivity;
import com.zallabex.yxbd.common.LocalUserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReloginReceiverTest extends AppTestBase {

    @Test
    public void itOpensTheReloginScreen() {
        LocalUserData.setUserPhone("13900000000");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, ReloginReceiver.class));
        settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReloginActivity.class.getName(), intent.getComponent().getClassName());
        ReloginActivity relogin = Robolectric.buildActivity(ReloginActivity.class, intent).setup().get();
        assertEquals("13900000000", ((EditText) relogin.findViewById(R.id.phone_et)).getText().toString());
    }
}
