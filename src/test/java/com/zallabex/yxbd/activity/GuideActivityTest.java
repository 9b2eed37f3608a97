/*
 * Checks the first-start guide: each of its four pages shows its own picture and lights only the
 * dot with the same index, and tapping the last page's picture opens the main tabs and clears the
 * first-start flag.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.LocalUserData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideActivityTest extends AppTestBase {

    /**
     * Pictures expected on pages 0 to 3; a page is found by its picture, since a ViewPager's
     * children need not be kept in page order.
     */
    private static final int[] GUIDES = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    private static final int[] DOTS = {R.id.doc1, R.id.doc2, R.id.doc3, R.id.doc4};

    /**
     * Gives the drawable resource that the ImageView with this id inside view was created from, as
     * Robolectric records it.
     */
    private static int resource(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachPageLightsItsOwnDotAndTheLastLeadsToTheMainTabs() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        View page = null;
        for (int n = 0; n < GUIDES.length; n++) {
            pager.setCurrentItem(n, false);
            // Lets the pager lay out the page it jumped to before its children are searched.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (resource(pager.getChildAt(i), R.id.guide_iv) == GUIDES[n]) {
                    page = pager.getChildAt(i);
                }
            }
            for (int dot = 0; dot < DOTS.length; dot++) {
                // For page 2, dot 2 must show doc_select and dots 0, 1 and 3 some other picture.
                assertEquals("page " + n + " dot " + dot, dot == n, resource(page, DOTS[dot]) == R.drawable.doc_select);
            }
        }
        page.findViewById(R.id.guide_iv).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertFalse(LocalUserData.startFirstTime());
    }
}
