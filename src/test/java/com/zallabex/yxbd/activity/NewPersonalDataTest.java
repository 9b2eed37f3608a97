/*
 * Exercises the personal-data pie screen under Robolectric. Taps at offsets from the pie's centre
 * pick slices. The basic-information slice is refused until identity is saved, and saving identity
 * reveals p_1 and moves both the tips_01 text and the seek bar from 0 to 6.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.views.PieLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NewPersonalDataTest extends AppTestBase {

    /** A tap on the pie at this offset from its centre. */
    private static void tapPie(PieLayout pie, int dx, int dy) {
        // The offsets are added to the centre, so a negative dy taps above it; with a
        // 400-pixel-wide pie and dx 110, x is 310.
        int x = pie.getWidth() / 2 + dx;
        int y = pie.getHeight() / 2 + dy;
        // A down and an up at the same point, both stamped at time 0, make one tap on the pie.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pieOpensTheSectionsAndTheBarShowsThePercent() {
        logIn();
        ActivityController<NewPersonalData> controller = Robolectric.buildActivity(NewPersonalData.class).setup();
        // Setup does not give the activity window focus, so the test gives it before reading views
        // or tapping.
        controller.windowFocusChanged(true);
        NewPersonalData data = controller.get();
        PieLayout pie = (PieLayout) data.findViewById(R.id.main_layout);
        TextView tip = (TextView) data.findViewById(R.id.tips_01);
        SeekBar bar = (SeekBar) data.findViewById(R.id.persondata_progerss_seek);
        assertEquals(data.getString(R.string.tip_person_data_progress, "0"), tip.getText().toString());
        assertEquals(View.INVISIBLE, data.findViewById(R.id.p_1).getVisibility());

        // Slices go clockwise from the upper left: 0 identity, 1 basic information, ...
        int r = pie.getWidth() / 4 + 10;
        // r is a quarter of the width plus 10, so a 400-pixel-wide pie gives r 110. This tap lands
        // 110 right of and above the centre, on the upper-right slice, which is refused while
        // identity is missing.
        tapPie(pie, r, -r);
        assertEquals("请先完成身份认证", ShadowToast.getTextOfLatestToast());
        // The upper-left slice is the identity slice, and it opens the identity form.
        tapPie(pie, -r, -r);
        PersonData_Identify identify = opened(PersonData_Identify.class);
        fillIdentity(identify);
        // Handing the saved form back and then settling lets the pie screen refresh its marker,
        // tip and bar before they are checked.
        handBack(identify, data);
        settle();
        assertEquals(View.VISIBLE, data.findViewById(R.id.p_1).getVisibility());
        assertEquals(data.getString(R.string.tip_person_data_progress, "6"), tip.getText().toString());
        assertEquals(6, bar.getProgress());
        // Once identity is saved, the same upper-right tap that was refused now starts the
        // basic-information screen.
        tapPie(pie, r, -r);
        assertEquals(PersonData_BasicInfo.class.getName(), nextStarted());
    }
}
