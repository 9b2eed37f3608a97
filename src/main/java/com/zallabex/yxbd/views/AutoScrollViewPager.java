/*
 * Extends ViewPager with a repeating timer on the main-thread Handler: after startAutoScroll,
 * every three seconds the runnable advances one page with animation, wraps from the last page to
 * the first, and reschedules itself until stopAutoScroll removes it.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;    // 翻页间隔（毫秒）

    /**
     * The Handler runs on the main looper, so the runnable changes pages on the UI thread even
     * when start is called from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the index: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // The runnable reposts itself even when there is no adapter or only one page, so the
            // timer keeps running until stopAutoScroll.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始自动翻页
     */
    public void startAutoScroll() {
        // Pending posts are removed first so that repeated starts never run two timers at once,
        // and the first page change comes a full interval after the call.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, INTERVAL);
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
    }

}
