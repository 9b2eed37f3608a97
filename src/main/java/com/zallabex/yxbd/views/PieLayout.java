/*
 * Splits a frame layout's round area into equal angular slices and turns touches into slice
 * indices for a PieClickListener. init divides 360 degrees by the slice count and gives any
 * remainder to the last slice. On each touch the centre is fixed at half the width and height on
 * first use. The touch point then becomes a distance and an angle, and getEventPart walks the
 * slice angles from startDegree. A press inside the ring between the inner and outer radius
 * records its slice, and a release reports both slices and whether they match.
 */
package com.zallabex.yxbd.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zallabex.yxbd.R;

/**
 * 
 * 基础圆饼布局，先编写可以指定圆饼份数的圆饼布局
 * 
 */
public class PieLayout extends FrameLayout {

	public static final String TAG = "PieLayout";

	private int mPieCount = 0; // 圆饼布局圆饼份数
	private int mInnerRadius = 0;// 圆饼内圆半径
	private int mOuterRadius = 0;// 圆饼外圆半径
	private Point center;// 圆饼中心
	private int[] mValues; // 各个对应块的值。

	private int[] mDegrees; // 各个对应的块的所占的角度。

	private int eventRadius = 0; // 事件发生时所处的半径。

	/**
	 * Angle where slice 0 begins, in the same 0 to 360 frame that getEventAngle returns.
	 */
	private int startDegree = 210;
	private static final int DEFAULT_PIE_COUNT = 1;

	/**
	 * -1 until a touch has been mapped to a slice.
	 */
	private int currentTargetIndex = -1;
	private int lastTargetIndex = -1;

	public PieClickListener mPieClickListener = null;

	public PieLayout(Context context) {
		super(context);
		mPieCount = DEFAULT_PIE_COUNT;
		init();
	}

	public PieLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieLayout, defStyle, 0);
		mPieCount = typedArray.getInteger(R.styleable.PieLayout_pieCount, DEFAULT_PIE_COUNT);
		// Read as a plain integer and compared directly with the touch distance in pixels.
		mInnerRadius = typedArray.getInteger(R.styleable.PieLayout_pieInnerRadius, 0);
		typedArray.recycle();
		init();
	}

	private int sum(int[] values) {
		int sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum = sum + values[i];
		}
		return sum;
	}

	private void init() {
		// Needs a positive slice count; 360 / mPieCount is integer division, so 7 slices get 51
		// degrees each, summing to 357, and the last slice is raised to 54.
		int degree = (int) Math.floor(360 / mPieCount);
		mDegrees = new int[mPieCount];
		for (int i = 0; i < mPieCount; i++) {
			mDegrees[i] = degree;
		}

		// 除不尽的话会存在“肉沫”的情况,将精确位置加到最大上。
		int sumDegree = sum(mDegrees);
		if ((sumDegree != 360)) {
			// 计算差值
			int delta = 360 - sumDegree;
			mDegrees[mPieCount - 1] += delta;
		}
	}

	/**
	 * 获取事件触发点
	 */
	protected Point getEventAbsoluteLocation(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		Point p = new Point(x, y);
		Log.v(TAG, "事件坐标：" + p.toString());
		return p;
	}

	/**
	 * 获取圆中心坐标
	 */
	protected void computeCenter() {
		// Computed once from the size at the first touch and kept if the view is resized later.
		if (center == null) {
			int x = this.getWidth() / 2;
			int y = this.getHeight() / 2;
			center = new Point(x, y);
		}
	}

	/**
	 * 获取事件坐标所处的位置
	 */
	protected int getEventAngle(Point eventPoint, Point center) {
		// 计算相关的角度即可。
		// 计算e点坐标所在的圆位置
		int x = eventPoint.x - center.x;
		int y = eventPoint.y - center.y;

		// Distance from the centre to the touch point.
		double z = Math.hypot(Math.abs(x), Math.abs(y));

		// Kept for the ring test in onTouchEvent; asin of |y| over the distance then gives 0 to 90
		// degrees with 3.14 as pi, so an offset of (10, 10) gives about 45.
		eventRadius = (int) z;
		// 求出其sina值
		double sinA = (Math.abs(y) / z);

		// 计算角度
		int degrees = (int) ((Math.asin(sinA) / 3.1400001049041748) * 180);

		// 计算位置所处的象限。
		int finalDegrees = degrees;

		// Screen y grows downward, so angles run clockwise from the right: down gives 90, left
		// 180, up 270, and straight right gives 360 because y = 0 takes the second branch.
		if ((x <= 0) && (y <= 0)) {
			// 第一象限
			finalDegrees = degrees + 180;// 以180为起始偏移量。
		} else if ((x >= 0) && (y <= 0)) {
			// 第二象限
			finalDegrees = 360 - degrees;// 360为起始偏移量。
		} else if ((x <= 0) && (y >= 0)) {
			// 第三象限
			finalDegrees = 180 - degrees;// 180为起始偏移量。
		}
		return finalDegrees;
	}

	/**
	 * 获取落入哪一份的参数
	 */
	protected int getEventPart(int finalDegrees) {
		// Shifts the angle so startDegree counts as 0: with 210, a touch at 225 gives 15 and one
		// at 90 gives 240.
		int delta = finalDegrees - startDegree;
		if (delta < 0) {
			delta = delta + 360;
		}

		int currentSum = 0; // 从0开始累加。
		int eventPart = -1;
		// The first slice whose running end reaches delta wins, so a boundary goes to the earlier
		// slice: with four 90-degree slices, 90 maps to 0 and 91 to 1.
		for (int i = 0; i < mDegrees.length; i++) {
			currentSum = currentSum + mDegrees[i];
			if (currentSum >= delta) {
				eventPart = i;
				break;
			}
		}
		return eventPart;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Until the first focus change the outer radius is 0, so practically no touch lies inside
		// the ring.
		super.onWindowFocusChanged(hasFocus);
		// 重新计算外圆半径。
		mOuterRadius = this.getWidth() / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;

		// 首先判断点位是否在圆饼的范围内。

		// 然后计算在第几块上。
		Point eventPoint = this.getEventAbsoluteLocation(event);
		// 圆饼的中点坐标
		this.computeCenter();
		// 计算事件点的位置所处的角度，手机坐标系上的这是要注意一下。准确理应是0到90度
		int finalDegrees = getEventAngle(eventPoint, center);

		int action = event.getAction();

		 // Computed for every action, including moves, though only down and up use it.
		 currentTargetIndex = this.getEventPart(finalDegrees);

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 判断是否在圆内
					if ((eventRadius <= mOuterRadius) && (eventRadius >= mInnerRadius)) {
						// Saved so the release can be compared with the slice that was pressed.
						lastTargetIndex = currentTargetIndex;
						mPieClickListener.onTouchDown(currentTargetIndex);
					} else {
						Log.e(TAG, "当前位置超出了半径：" + eventRadius + ">" + mOuterRadius);
						handled = super.onTouchEvent(event);
					}

				break;
			case MotionEvent.ACTION_UP:
				if ((eventRadius <= mOuterRadius) && (eventRadius >= mInnerRadius)) {
					// clickState is true only when the release lands on the same slice as the
					// press.
					if(lastTargetIndex == currentTargetIndex){
						mPieClickListener.onTouchUp(lastTargetIndex, currentTargetIndex, true);
					}else{
						mPieClickListener.onTouchUp(lastTargetIndex, currentTargetIndex, false);
					}
				} else {
					// A release outside the ring still reports, with clickState false.
					mPieClickListener.onTouchUp(lastTargetIndex, currentTargetIndex, false);
					handled = super.onTouchEvent(event);
				}

				break;
		}
		// Returning true for a press inside the ring keeps the following move and up events coming
		// to this view.
		return handled;
	}

	public void setPieClickListener(PieClickListener mPieClickListener) {
		this.mPieClickListener = mPieClickListener;
	}

	/**
	 * Mutable coordinate pair used for the centre and for touch points, and formatted as "[x,y]"
	 * for the log.
	 */
	class Point {
		public int x;
		public int y;

		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int[] getPoint() {
			return new int[] {x, y};
		}

		@Override
		public String toString() {
			return "[" + x + "," + y + "]";
		}
	}
}
