package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.JobDb;
import com.zallabex.yxbd.common.LocalUserData;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoadingActivityTest extends AppTestBase {

    /** Starts the launcher and lets the app run (clock included) until it opens the next screen. */
    private static Intent start() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(loading).peekNextStartedActivity() != null;
        });
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    @Test
    public void aLaterStartWithoutAccountOpensLoginWithTheDataLoaded() {
        LocalUserData.setStartFirstTime(false);
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
        assertTrue(AreaDb.getInstance(YxbdApp.getContext()).getProvinces().contains("广东省"));
        // The job table fills on a thread of its own: read it through another connection.
        JobDb jobs = new JobDb(YxbdApp.getContext());
        assertTrue(waitFor(() -> Arrays.asList("信息技术", "金融").equals(jobs.getJobList("0"))));
    }

    @Test
    public void aSavedAccountLogsInAtTheNextStart() throws Exception {
        String phone = logIn();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the main tabs of that login
        resetApp(); // the next start is a new process
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertNotNull(BaseActivity.mSid);
        assertEquals(phone, BaseActivity.user.getPhone());
    }
}
