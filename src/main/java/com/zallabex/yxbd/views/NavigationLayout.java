/*
 * Builds a top navigation bar by inflating a layout with a left button, a back area, a right
 * button, a centre title and a centre image. initView looks up these views, colours the title
 * black and attaches one NavigationClickWrap to both buttons and the back area. That wrapper reads
 * mNavigationClickListener on each click, so the listener can be set or replaced after
 * construction. The remaining methods show, hide, restyle or expose the child views.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallabex.yxbd.R;

public class NavigationLayout extends RelativeLayout {

    /**
     * Public because NavigationClickWrap reads it on each click; it stays null until
     * setOnTopNavigationClickListener is called.
     */
    public NavigationClickListener mNavigationClickListener = null;
    private Button mLeftButton = null;
    private Button mRightButton = null;
    private TextView mCenterText = null;
    private ImageView mCenterImage = null;
    private RelativeLayout mLeftLayout = null;

    public NavigationLayout(Context context) {
        super(context);
        initView();
    }

    public NavigationLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public NavigationLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the children to it, so the lookups below
        // search this bar.
        LayoutInflater.from(getContext()).inflate(R.layout.top_navigation_layout, this);

        mLeftButton = (Button) this.findViewById(R.id.left_button);
        mLeftLayout = (RelativeLayout) this.findViewById(R.id.top_nav_back_layout);
        mRightButton = (Button) this.findViewById(R.id.right_button);
        mCenterText = (TextView) this.findViewById(R.id.center_text);
        // The title starts with the black colour resource; setCenterTextColor changes it later.
        mCenterText.setTextColor(getResources().getColor(R.color.black));

        mCenterImage = (ImageView) this.findViewById(R.id.center_image);

        NavigationClickWrap clickWrap = new NavigationClickWrap(this);
        mLeftButton.setOnClickListener(clickWrap);
        mRightButton.setOnClickListener(clickWrap);
        // The back area shares the handler, so tapping anywhere in it counts as a left click.
        mLeftLayout.setOnClickListener(clickWrap);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its space in the relative layout.
     */
    public void setLeftButttonVisiblity(boolean isShow) {
        if (isShow) {
            mLeftButton.setVisibility(View.VISIBLE);
        } else {
            mLeftButton.setVisibility(View.GONE);
        }
    }

    public void setRightButttonVisiblity(boolean isShow) {
        if (isShow) {
            mRightButton.setVisibility(View.VISIBLE);
        } else {
            mRightButton.setVisibility(View.GONE);
        }
    }

    public String getCenterText() {
        return mCenterText.getText().toString();
    }

    public TextView getCenterTextView() {
        return mCenterText;
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public void setCenterImageRes(int resource) {
        mCenterImage.setImageResource(resource);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCenterImageVisibility(int visibility) {
        mCenterImage.setVisibility(visibility);
    }

    public void setCenterText(int resource) {
        mCenterText.setText(resource);
    }

    public void setCenterText(String text) {
        mCenterText.setText(text);
    }

    /**
     * Expects a colour resource id and resolves it here.
     */
    public void setCenterTextColor(int resource) {
        mCenterText.setTextColor(getResources().getColor(resource));
    }

    public void setCenterTextVisibility(int visibility) {
        mCenterText.setVisibility(visibility);
    }

    public void setLeftButtonBackground(int resource) {
        mLeftButton.setBackgroundResource(resource);
    }

    public void setLeftButtonText(int resource) {
        mLeftButton.setText(resource);
    }

    public void setLeftButtonText(String text) {
        mLeftButton.setText(text);
    }

    public void setLeftButtonTextColor(int resource) {
        mLeftButton.setTextColor(getResources().getColor(resource));
    }

    public void setOnTopNavigationClickListener(NavigationClickListener TopNavigationClickListener) {
        mNavigationClickListener = TopNavigationClickListener;

    }

    public void setRightButtonBackground(int resource) {
        mRightButton.setBackgroundResource(resource);
    }

    public void setRightButtonText(int resource) {
        mRightButton.setText(resource);
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    /**
     * Takes a ready colour value rather than a resource id, unlike the title and left-button
     * colour setters.
     */
    public void setRightButtonTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    /**
     * The size is in the TextView default unit, scaled pixels.
     */
    public void setRightButtonTextSize(float textSize) {
        mRightButton.setTextSize(textSize);
    }

}
