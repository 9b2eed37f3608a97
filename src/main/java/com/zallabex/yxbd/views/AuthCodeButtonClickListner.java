/*
 * Callback that AuthCodeButton calls on every click, passing null.
 */
package com.zallabex.yxbd.views;

import android.view.View;

public interface AuthCodeButtonClickListner {

	public void send(View v);
}
