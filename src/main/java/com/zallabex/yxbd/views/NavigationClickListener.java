/*
 * Callbacks for the left and right buttons of NavigationLayout's top bar.
 */
package com.zallabex.yxbd.views;

import android.view.View;

public interface NavigationClickListener {

	public void onLeftButtonClick(View btn);

	public void onRightButtonClick(View btn);

}
