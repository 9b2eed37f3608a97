package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.views.SeekLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RateCalculateTest extends LoanJobs {

    private static String text(RateCalculate calculator, int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void eitherBarRecomputesTheFee() {
        PhoneLoanActivity home = homeTab();
        home.findViewById(R.id.fee_calculate_layout).performClick();
        RateCalculate calculator = Robolectric.buildActivity(RateCalculate.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        SeekBar amount = ((SeekLayout) calculator.findViewById(R.id.money_seeklayout)).getSeekBar();
        SeekBar days = ((SeekLayout) calculator.findViewById(R.id.time_seeklayout)).getSeekBar();
        // The bars start where the labels say: 2900 yuan, 14 days.
        assertEquals(19, amount.getProgress());
        assertEquals(7, days.getProgress());
        assertEquals("121.8", text(calculator, R.id.rate_calculate_fee_total));

        amount.setProgress(40);
        assertEquals("5000", text(calculator, R.id.rate_calculate_fee_amount));
        assertEquals("210", text(calculator, R.id.rate_calculate_fee_total));
        days.setProgress(2);
        assertEquals("09", text(calculator, R.id.rate_calculate_fee_day));
        assertEquals("135", text(calculator, R.id.rate_calculate_fee_total));
    }
}
