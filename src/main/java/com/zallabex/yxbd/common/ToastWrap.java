/*
 * Runnable that cancels the Toast it was built with each time it runs.
 */
package com.zallabex.yxbd.common;

import android.widget.Toast;

public class ToastWrap implements Runnable {

	private Toast mToast = null;
	
	ToastWrap(Toast toast) {
		mToast = toast;
	}

    public void run() {
        mToast.cancel();
    }
}
