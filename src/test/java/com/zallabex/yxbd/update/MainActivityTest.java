package com.zallabex.yxbd.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zallabex.yxbd.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void checksForAnUpdateWithItsOwnLayout() {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's check_update_url setting, pointed at the server replacement.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("check_update_url", server.url() + "?system.check_update");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update package's R must give the same layout id as the app's R.
        assertEquals(com.zallabex.yxbd.R.layout.activity_main, R.layout.activity_main);
        // Top padding equal to the margin dimension shows that its own activity_main is in place.
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin),
                shadowOf(screen).getContentView().getPaddingTop());
        assertTrue(ShadowToast.showedToast("正在检查更新…"));
        // It sends no version (its callers set the request data; it sets none), so the server answers
        // "bad arguments" (1004) and the screen says the check failed.
        assertTrue(waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast())));
        // The first "@@@@" log entry holds the server's raw reply.
        assertTrue(ShadowLog.getLogsForTag("@@@@").get(0).msg.contains("\"resultCode\":1004"));
    }
}
