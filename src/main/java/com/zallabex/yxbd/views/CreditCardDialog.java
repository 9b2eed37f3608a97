/*
 * Shows a ProgressDialog whose content is a custom inflated layout with a rotating image, a title,
 * a card-verification message and a please-wait line. The constructor builds and fills the view
 * once. show() opens the dialog and then swaps in that view, and hide() dismisses it.
 */
package com.zallabex.yxbd.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallabex.yxbd.R;

public class CreditCardDialog {
	ProgressDialog mProgressDialog;
	View mView;
	Context mContext;

	public CreditCardDialog(Context context) {
		this.mContext = context;
		mProgressDialog = new ProgressDialog(context);
		mView = LayoutInflater.from(mContext).inflate(R.layout.progressdialog_layout, null);
		TextView mMessage = (TextView) mView.findViewById(R.id.progress_message);
		TextView mTitle = (TextView) mView.findViewById(R.id.progress_title);
		TextView mPlsWait = (TextView) mView.findViewById(R.id.progress_please_wait);
		ImageView mProgressBar = (ImageView) mView.findViewById(R.id.progress_bar);
		// The animation starts at construction, before the dialog is first shown.
		mProgressBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.progress_animation));

		mMessage.setText(R.string.veriry_card_post_title_1);
		mTitle.setText(R.string.progress_title);
		mPlsWait.setText(R.string.please_wait);
	}

	public void show() {
		mProgressDialog.show();
		// Set after show(), so the custom view replaces the content the dialog built while
		// showing.
		mProgressDialog.setContentView(mView);
	}

	public void hide() {
		mProgressDialog.dismiss();
	}

}
