/*
 * Draws one dot per adapter page in a horizontally centred row and fills the current page's dot
 * solid white. It becomes the pager's page-change listener, records the selected page, redraws,
 * and passes every callback on to a listener set through setOnPageChangeListener. setViewPager
 * must be called before setCurrentItem, which uses the pager, and before any dots appear, since
 * onDraw draws nothing without a pager and adapter.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.viewpagerindicator.PageIndicator;

/**
 * 圆点页面指示器：每页一个圆点，当前页的圆点为实心白色，水平居中
 */
public class CirclePageIndicatorB extends View implements PageIndicator {

    private ViewPager mViewPager = null;
    private ViewPager.OnPageChangeListener mListener = null;
    private int mCurrentPage = 0;
    private float mRadius;
    private Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicatorB(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels, for example 8 px at density 2; onDraw spaces dot centres
        // three radii apart.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        // The 0x88 alpha gives other pages' dots a partly transparent white.
        mPaintNormal.setColor(0x88FFFFFF);
        mPaintSelected.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This takes the pager's single listener slot, so other code should register through this
        // indicator's setOnPageChangeListener, which forwards every event.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        // The recorded page updates right away so the next draw marks it, without waiting for
        // onPageSelected.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a completed selection moves the filled dot; onPageScrolled does not animate it
        // between dots.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot's diameter plus vertical padding plus 1 px, for example 8 px radius
        // and no padding gives 17 px.
        int height = (int) (mRadius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        // Width takes what the parent offers; height honours the parent's spec, falling back to
        // the computed height when unconstrained.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float spacing = mRadius * 3;
        // The first centre is offset so the row is centred: width 300, radius 8, spacing 24 and 3
        // pages give (300 - 48) / 2 = 126, so dots sit at 126, 150 and 174.
        float x = (getWidth() - spacing * (count - 1)) / 2f;
        // The dots sit at the vertical middle of the area inside the top and bottom padding.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + spacing * i, y, mRadius, i == mCurrentPage ? mPaintSelected : mPaintNormal);
        }
    }

}
