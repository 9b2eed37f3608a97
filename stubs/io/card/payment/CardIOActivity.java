/*
 * Stand-in for card.io's CardIOActivity: the card scanner is a camera device (and the real
 * library fails Robolectric's instrumentation). This screen offers only the manual entry: the
 * card number is typed into a field, and "确定" returns RESULT_OK with EXTRA_SCAN_RESULT, a
 * CreditCard holding that number. Back, or an empty field, returns RESULT_CANCELED. The view is
 * built in code, so it needs no app resources.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CardIOActivity extends Activity {

    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    private EditText mNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a typed number; card.io's CardIOActivity opens the camera to scan and offers manual
        // entry besides.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mNumber = new EditText(this);
        mNumber.setHint("请输入卡号");
        mNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(mNumber);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mNumber.getText().toString().trim();
                if (number.length() == 0) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent result = new Intent();
                    result.putExtra(EXTRA_SCAN_RESULT, new CreditCard(number));
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
