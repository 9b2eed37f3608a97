/*
 * Acts as one click handler shared by the top bar's views. The left button and the back area go to
 * onLeftButtonClick, and any other view goes to onRightButtonClick, on the listener the layout
 * holds at click time.
 */
package com.zallabex.yxbd.views;

import android.view.View;

import com.zallabex.yxbd.R;

public class NavigationClickWrap implements View.OnClickListener {

	private NavigationLayout mNavigationLayout = null;

	public NavigationClickWrap(NavigationLayout mNavigationLayout) {
		super();
		this.mNavigationLayout = mNavigationLayout;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.left_button || v.getId() == R.id.top_nav_back_layout) {
			mNavigationLayout.mNavigationClickListener.onLeftButtonClick(v);
		} else {
			mNavigationLayout.mNavigationClickListener.onRightButtonClick(v);
		}
	}

}
