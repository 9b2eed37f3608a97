/*
 * Ends the intro when the last guide page is tapped: clears the first-start flag, opens
 * MainActivity, finishes the guide and plays a slide-left transition.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.view.View;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.LocalUserData;

public class GuideFragmentClickListener implements View.OnClickListener{
	private GuideActivity.GuideFragment mGuideFragment = null;
	public GuideFragmentClickListener(GuideActivity.GuideFragment gfm){
		mGuideFragment=gfm;
	}
	@Override
	public void onClick(View v) {
		// Cleared before leaving so that LocalUserData records the intro as already seen.
		LocalUserData.setStartFirstTime(false);
		mGuideFragment.startActivity(new Intent(mGuideFragment.getActivity().getBaseContext(), MainActivity.class));
		mGuideFragment.getActivity().finish();
		// Called right after finish so the slide animation applies to this switch of screens.
		mGuideFragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);  
	}
	
}
