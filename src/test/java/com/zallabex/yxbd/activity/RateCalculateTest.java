/*
 * Checks the fee calculator. The amount and days bars start at progress 19 and 7, with a total of
 * 121.8. Moving either bar recomputes the amount, the days label and the total.
 */
package com.zallabex.yxbd.activity;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import com.zallabex.yxbd.AppTestBase;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.views.SeekLayout;

import org.junit.Test;

public class RateCalculateTest extends AppTestBase {

    @Test
    public void eitherBarRecomputesTheFee() {
        RateCalculate calculator = open(homeTab(), R.id.fee_calculate_layout, RateCalculate.class);
        SeekBar amount = ((SeekLayout) calculator.findViewById(R.id.money_seeklayout)).getSeekBar();
        SeekBar days = ((SeekLayout) calculator.findViewById(R.id.time_seeklayout)).getSeekBar();
        // The bars start where the labels say: 2900 yuan, 14 days.
        assertEquals(19, amount.getProgress());
        assertEquals(7, days.getProgress());
        assertEquals("121.8", text(calculator, R.id.rate_calculate_fee_total));

        // Each expected total fits amount × days × 0.003: 2900 × 14 × 0.003 = 121.8, and 5000 × 14
        // × 0.003 = 210.
        amount.setProgress(40);
        assertEquals("5000", text(calculator, R.id.rate_calculate_fee_amount));
        assertEquals("210", text(calculator, R.id.rate_calculate_fee_total));
        // Progress 2 shows nine days, zero-padded to "09", and 5000 × 9 × 0.003 = 135.
        days.setProgress(2);
        assertEquals("09", text(calculator, R.id.rate_calculate_fee_day));
        assertEquals("135", text(calculator, R.id.rate_calculate_fee_total));
    }
}
