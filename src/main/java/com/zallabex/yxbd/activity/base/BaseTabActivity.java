/*
 * Builds a TabHost screen whose tabs are defined by subclasses: onCreate inflates the tab_host
 * layout, then initView asks for the tab count and, for each index, inflates an indicator view,
 * lets initTab fill its icon and label, and adds a tab with the tag and content Intent for that
 * index. The last created instance is kept in a static field for access from other code.
 */
package com.zallabex.yxbd.activity.base;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zallabex.yxbd.R;

public abstract class BaseTabActivity extends TabActivity {
    /**
     * Set at the end of onCreate, after the tabs exist.
     */
    public static BaseTabActivity baseTabActivity = null;
    private LayoutInflater        mInflater       = null;
    public TabHost                mTabHost        = null;
    public TabWidget              mTabWidget      = null;

    private void initView() {
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            View v = mInflater.inflate(R.layout.tab_host_item, null);
            ImageView image = (ImageView) v.findViewById(R.id.tab_item_iv);
            TextView text = (TextView) v.findViewById(R.id.tab_item_text);
            initTab(v, image, text, i);

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getTabTag(i));
            tabSpec.setIndicator(v);
            tabSpec.setContent(getIntent(i));
            mTabHost.addTab(tabSpec);
        }
    }

    /**
     * 设置默认Tab
     */
    public void setCurrentTab(int position) {
        mTabHost.setCurrentTab(position);
    }

    protected abstract Intent getIntent(int position);

    protected abstract int getTabCount();

    protected abstract String getTabTag(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before getTabHost, which looks up the TabHost in it.
        setContentView(R.layout.tab_host);
        mTabHost = getTabHost();
        mTabWidget = getTabWidget();
        mInflater = getLayoutInflater();
        initView();
        baseTabActivity = this;
    }

    protected abstract void initTab(View v, ImageView image, TextView text, int position);
}
