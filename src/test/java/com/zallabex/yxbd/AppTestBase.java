package com.zallabex.yxbd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.JobDb;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.SchoolDb;
import com.zallabex.yxbd.model.User;
import com.zallabex.yxbd.net.HttpUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.LoanServer;

/**
 * Runs the app against the loan server's replacement: one server per sandbox, the app's static state reset before each
 * test, and helpers that let the main looper and the HTTP replies run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LoanServer server;
    private static int phones = 0;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = LoanServer.start();
            System.setProperty("yxbd.server", server.url());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field prefs = LocalUserData.class.getDeclaredField("mSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        LocalUserData.init(YxbdApp.getContext());
        AreaDb.mAreaDb = null;
        DictionaryDb.mDictionaryDb = null;
        SchoolDb.mSchoolDb = null;
        JobDb.mJobDb = null;
        BaseActivity.user = new User();
        BaseActivity.mSid = null;
        HttpUtil.API_URL = server.url();
    }

    /** A phone number no other test of this sandbox has used. */
    protected static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /** Lets the main looper and the app's HTTP requests run until both are quiet. */
    protected static void settle() {
        AsyncHttpClient client = HttpUtil.getClient();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            sleep();
        }
    }

    /** Runs the main looper until the condition holds (ten seconds at most). */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        return condition.getAsBoolean();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
