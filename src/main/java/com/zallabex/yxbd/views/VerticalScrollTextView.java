package com.zallabex.yxbd.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖屏滚动的TextView
 */
public class VerticalScrollTextView extends TextView {

    public List<String> textList = new ArrayList<String>();
    private Paint mPaint;
    private String text;
    private float width;
    private float step = 0;

    public VerticalScrollTextView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Width must be exact because it is read straight from the spec; other modes throw.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (textList.size() == 0) {
            return;
        }

        mPaint.setTextSize(this.getTextSize());
        mPaint.setColor(Color.GRAY);

        for (int i = 0; i < textList.size(); i++) {

            // 调整y坐标,显示位置
            float y = (this.getHeight() + i
                    * (mPaint.getTextSize() + mPaint.getTextSize() / 2) - step) + 30;

            canvas.drawText(textList.get(i), 0, y, mPaint);

        }

        // Redrawing on every frame keeps the scroll running while the view is visible.
        invalidate();

        step += 0.3f;
        // The scroll resets once step exceeds the height plus one line spacing (one and a half text
        // sizes, as drawn above) per line, so the last line has passed and the text starts over
        // from the bottom.
        if (step >= (this.getHeight() + textList.size()
                * (mPaint.getTextSize() + mPaint.getTextSize() / 2))) {
            step = 0;
        }

    }
}
