/*
 * Runnable that re-enables the given view; onRightButtonClick posts it 500 ms after disabling the
 * button.
 */
package com.zallabex.yxbd.activity.base;

import android.view.View;

public class BaseAction implements Runnable {
    private View          mView;

    public BaseAction(BaseActivity baseActivity, View view) {
        mView = view;
    }

    @Override
    public void run() {
        mView.setEnabled(true);
    }
}
