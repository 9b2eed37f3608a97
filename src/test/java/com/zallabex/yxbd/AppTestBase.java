package com.zallabex.yxbd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.zallabex.yxbd.activity.LoginActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import server.LoanServer;

/**
 * Runs the app against the loan server's replacement: one server per sandbox, the app's static state reset before each
 * test, and helpers that let the main looper and the HTTP replies run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PASSWORD = "abc123";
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

    /** Registers a new user on the server and logs in through LoginActivity as a user does; returns the phone. */
    protected static String logIn() {
        String phone = newPhone();
        server.register(phone, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pw_et)).setText(PASSWORD);
        touch(login.findViewById(R.id.login_btn));
        waitFor(login::isFinishing);
        return phone;
    }

    /** A tap: the app's buttons act on the touch events (OnTouchListener) or on the click that follows them. */
    protected static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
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
