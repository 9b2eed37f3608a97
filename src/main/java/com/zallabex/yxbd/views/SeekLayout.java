/*
 * Wraps a SeekBar from a layout resource in a RelativeLayout and limits which progress values
 * callers may set. setRange stores a min and a max, but only passes the max to the SeekBar.
 * setProgress then ignores any value outside [min, max]. The wrapper returns false from
 * onTouchEvent, so it consumes no touches of its own.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zallabex.yxbd.R;

public class SeekLayout extends RelativeLayout {

    private SeekBar seekBar = null;
    private ViewGroup seekLayout = null;

    private int min = 0;
    private int max = 0;

    public SeekLayout(Context context) {
        super(context);

        init();
    }

    public SeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        init();
    }

    public SeekLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout and returns this, so seekLayout and
        // this are the same view.
        seekLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.seek_layout, this);

        seekBar = (SeekBar) seekLayout.findViewById(R.id.seek_bar);
        seekBar.setProgress(0);
    }

    /**
     * A reversed range such as (10, 5) is ignored and leaves the old range. The SeekBar still
     * starts at 0, so after setRange(10, 100) a drag can reach 0 to 9 even though setProgress(5)
     * is rejected.
     */
    public void setRange(int min, int max) {
        if (min > max) {
            return;
        }
        this.min = min;
        this.max = max;

        seekBar.setMax(max);
    }

    public void setResource(int idProgressDrawable, int idThumb) {
        seekBar.setProgressDrawable(getContext().getResources().getDrawable(idProgressDrawable));
        seekBar.setThumb(getContext().getResources().getDrawable(idThumb));
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public SeekBar getSeekBar() {
        return this.seekBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void setBackgroundRes(int id) {
        this.seekLayout.setBackgroundResource(id);
    }

    /**
     * A null listener is ignored rather than clearing the current one.
     */
    public void setOnSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
        if (listener == null) {
            return;
        }

        this.seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Before setRange both bounds are 0, so only setProgress(0) has any effect.
     */
    public void setProgress(int progress) {
        if (progress < min || progress > max) {
            return;
        }

        seekBar.setProgress(progress);
    }
}
