/*
 * Receives PieLayout's slice index on press and, on release, both indices plus a click flag.
 */
package com.zallabex.yxbd.views;

/**
 * PieLayout上所有事件监听交给此接口来处理，这样用起来更加清晰易懂。
 */
public interface PieClickListener
{
	public void onTouchDown(int targetIndex);

	public void onTouchUp(int lastTargetIndex, int currentTargetIndex, boolean clickState);
}
