package com.zallabex.yxbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.net.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, against the loan server's replacement (README: "Start the app"):
 * {@code mvn -q test -Dtest=StartApp -Dyxbd.start=first|later|saved}. It launches the manifest's launcher, follows each
 * screen the app opens until it settles, prints them and the texts of the last one, and saves its picture in target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String start = System.getProperty("yxbd.start", "first");
        if (!start.equals("first")) {
            LocalUserData.setStartFirstTime(false); // the guide was seen at an earlier start
        }
        if (start.equals("saved")) {
            String phone = newPhone(); // an account whose login an earlier start saved
            server.register(phone, PASSWORD);
            LocalUserData.setUserPhone(phone);
            LocalUserData.setPassword(PASSWORD);
        }
        System.out.println("start: " + start + ", server " + server.url());

        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent intent = launcher;
        ThreadPoolExecutor http = (ThreadPoolExecutor) HttpUtil.getClient().getThreadPool();
        Activity screen = null;
        // The loop stops after 50 rounds in a row with nothing moving (5 s of looper time at 100
        // ms each) or after 1000 rounds in all.
        for (int i = 0, quiet = 0; i < 1000 && quiet < 50; i++) {
            // A null intent means the screen started nothing last round, so the same screen is
            // polled again.
            if (intent != null) {
                screen = open(intent);
            }
            if (screen instanceof TabActivity) {
                // Robolectric keeps a TabHost's tabs as records (ShadowTabHost): the shown tab opens as a screen.
                screen = open(shadowOf(shadowOf(((TabActivity) screen).getTabHost()).getCurrentTabSpec())
                        .getContentAsIntent());
            }
            // Looper time advances 100 ms per round so delayed posts come due. The real sleep
            // gives the HTTP pool's threads time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            intent = shadowOf(screen).getNextStartedActivity();
            // The launcher always moves on (its update check runs on a thread of its own).
            boolean moving = intent != null || http.getActiveCount() > 0
                    || screen.getComponentName().equals(launcher.getComponent());
            // quiet counts only consecutive idle rounds; any movement resets it to 0.
            quiet = moving ? 0 : quiet + 1;
        }

        // The first round always opens the launcher intent, so screen is set by now.
        System.out.println("texts of " + screen.getClass().getSimpleName() + ":");
        View decor = screen.getWindow().getDecorView();
        printTexts(decor);
        // The decor has a size because setup() laid it out at the configured 360x640 dp, xhdpi
        // (720x1280 px).
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // There is one picture per start mode, and it is overwritten on each run.
        File png = new File("target/start-" + start + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());

        // The guide, the login screen, or the main tabs' home tab.
        String expected = start.equals("first") ? "GuideActivity" : start.equals("later") ? "LoginActivity"
                : "PhoneLoanActivity";
        assertEquals(expected, screen.getClass().getSimpleName());
    }

    /**
     * setup() takes the screen through create, start, resume and layout. The intent is passed so
     * its extras reach the screen.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        return screen;
    }

    /**
     * Prints depth first each shown TextView's text, or its hint when the text is empty. Hidden
     * subtrees are skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
