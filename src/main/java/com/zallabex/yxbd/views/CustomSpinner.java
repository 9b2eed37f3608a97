/*
 * Extends Spinner so it can also report taps to a MyClickListener. onTouchEvent stores the raw
 * screen position on down and move. On release it treats the gesture as a tap when the vertical
 * distance from the last stored point is small. Every event is still passed on to the Spinner, and
 * the listener runs on a new background thread only while the spinner is enabled.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {
	public interface MyClickListener {
		public void onClick();
	}

	private MyClickListener myClickListener;

	private boolean isTouch = false;
	private Point point = new Point();

	public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, int mode) {
		super(context, mode);
	}

	private void onClick() {
		if (myClickListener != null && this.isEnabled()) {
			// Because the callback runs off the main thread, listener code cannot update views
			// directly.
			new Thread() {
				@Override
				public void run() {
					myClickListener.onClick();
				}
			}.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (event.getAction()) {// 获取事件类型

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {// 获取移动位置
				point.x = x;
				point.y = y;
				isTouch = true;
			}
			break;

			case MotionEvent.ACTION_UP: {
				if (isTouch) {
					// Only vertical distance counts: a release 15 px from the last point fires, 25
					// px does not, and horizontal distance is ignored.
					if (Math.abs(y - point.y) <= 20 && Math.abs(point.y - y) <= 20) {
						onClick();
					}
					isTouch = false;
				}

			}
			break;
		}

		// The Spinner still receives every event, so its own popup behaviour is unaffected.
		return super.onTouchEvent(event);
	}

	public void setOnClickMyListener(MyClickListener myClickListener) {
		this.myClickListener = myClickListener;
	}

}
