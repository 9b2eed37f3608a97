/*
 * Checks what a later start does: with no saved account it opens login once the area and job
 * tables are loaded, and with a saved account it logs in by itself and opens the main tabs with
 * the session and user restored.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.JobDb;
import com.zallabex.yxbd.common.LocalUserData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoadingActivityTest extends AppTestBase {

    @Test
    public void aLaterStartWithoutAccountOpensLoginWithTheDataLoaded() {
        LocalUserData.setStartFirstTime(false);
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
        // The area table is read at once, so it must already be filled when login opens.
        assertTrue(AreaDb.getInstance(YxbdApp.getContext()).getProvinces().contains("广东省"));
        // The job table fills on a thread of its own: read it through another connection.
        JobDb jobs = new JobDb(YxbdApp.getContext());
        assertTrue(waitFor(() -> Arrays.asList("信息技术", "金融").equals(jobs.getJobList("0"))));
    }

    @Test
    public void aSavedAccountLogsInAtTheNextStart() throws Exception {
        String phone = logIn();
        // Taking the first login's main-tabs start off the queue keeps it from being mistaken for
        // what the next start opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the main tabs of that login
        resetApp(); // the next start is a new process
        assertEquals(MainActivity.class.getName(), startApp().getComponent().getClassName());
        assertNotNull(BaseActivity.mSid);
        assertEquals(phone, BaseActivity.user.getPhone());
    }
}
