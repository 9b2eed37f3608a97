/*
 * Checks the home tab. After a borrower's loan is paid out, the tab shows two adverts in a pager
 * that turns to page 1 within three seconds. It also shows a marquee led by the recent 1000-yuan
 * application, a non-zero loan count, and tiles that start the fee calculator, the progress query
 * and the repay screen. Without adverts, the pager shows one built-in picture. Back pressed twice
 * within two seconds exits the process. The marquee has to scroll its last line into view.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.views.VerticalScrollTextView;

import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class PhoneLoanActivityTest extends AppTestBase {

    /**
     * Clicks a tile and returns the class name of the screen it started.
     */
    private static String started(View tile) {
        tile.performClick();
        return nextStarted();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeTabShowsAdvertsRecentLoansAndTiles() throws Exception {
        String phone = borrower(5000);
        // The loan is requested and paid out first, so the marquee and the count have something to
        // show.
        borrow(1000);
        server.payOut(phone);
        PhoneLoanActivity home = homeTab();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's picture may be set after setup, so waitFor polls for it instead of
        // checking at once.
        assertTrue(waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null));
        VerticalScrollTextView marquee = (VerticalScrollTextView) home.findViewById(R.id.marquee_text);
        assertTrue(marquee.textList.get(0), marquee.textList.get(0).endsWith("申请借款1000元"));
        assertNotEquals("0", text(home, R.id.successfully_loan_count));

        // The marquee moves up a little each frame: let it run a while, then draw the tab (Robolectric's tab host
        // starts no tab activity, so the tab host's own window holds no tab to draw).
        View decor = home.getWindow().getDecorView();
        // The bitmap matches the decor view, whose size comes from the w360dp-h640dp-xhdpi
        // qualifiers. Native graphics mode makes the drawing produce real pixels.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 200; i++) {
            marquee.draw(new Canvas(shot));
        }
        decor.draw(new Canvas(shot));
        // The picture is written to target/home-tab.png, and no assertion reads it back.
        try (FileOutputStream out = new FileOutputStream("target/home-tab.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Three seconds of main-looper time let the pager turn by itself from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(RateCalculate.class.getName(), started(home.findViewById(R.id.fee_calculate_layout)));
        assertEquals(ProgressQueryActivity.class.getName(), started(home.findViewById(R.id.progress_layout)));
        assertEquals(IWantRepay.class.getName(), started(home.findViewById(R.id.i_want_repay_layout)));
    }

    @Test
    public void withoutAdvertsTheBannerShowsItsOwnPicture() {
        // With no names, the server has no adverts. The finally block puts ad1.png and ad2.png
        // back so that later tests see them.
        server.setAds();
        try {
            PhoneLoanActivity home = homeTab();
            ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
            assertEquals(1, pager.getAdapter().getCount());
            assertEquals(R.drawable.first_top_bg,
                    shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        } finally {
            server.setAds("ad1.png", "ad2.png");
        }
    }

    /**
     * A full Back press is a down event followed by an up event, dispatched straight to the
     * activity.
     */
    private static void back(PhoneLoanActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        PhoneLoanActivity home = homeTab();
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting the full two seconds lets the first press expire, so the second press only shows
        // the toast again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        back(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // The app leaves through System.exit, which would end the test's JVM: it is turned into an exception.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only exits are stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes right after the second, within two seconds, so it exits.
            back(home);
            fail("the second Back does not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
            assertTrue(home.isFinishing());
        } finally {
            // Removing the security manager lets later code exit normally again.
            System.setSecurityManager(null);
            // The flag is static: let its two seconds pass so no later test starts with it set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theMarqueeScrollsItsLastLineIntoView() {
        VerticalScrollTextView marquee = (VerticalScrollTextView) homeTab().findViewById(R.id.marquee_text);
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            lines.add("用户" + i + "申请借款1000元");
        }
        // Forty lines give the last one, "用户39申请借款1000元", a long way to scroll.
        marquee.textList = lines;
        float[] lowest = {Float.MAX_VALUE};
        // The canvas draws nothing. It only records the smallest y at which the last line was
        // drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals(lines.get(39))) {
                    lowest[0] = Math.min(lowest[0], y);
                }
            }
        };
        for (int i = 0; i < 6000; i++) {
            marquee.draw(canvas);
        }
        // At some frame the last line's baseline must be no greater than the view's height,
        // meaning that line entered the view.
        assertTrue(lowest[0] + " > " + marquee.getHeight(), lowest[0] <= marquee.getHeight());
    }
}
