package com.zallabex.yxbd.camera.ui;

/**
 * pos runs from 0 to 1 for the range at index.
 */
public interface ZoomControllerListener {

    /**
     * 通知某个range发生变化
     * 
     * @param index 范围的索引值
     * @param pos 范围的索引对应的位置 从0到1
     * @param fromUser 如果这个改变是有用户触发 为true反之为false(通过setPosition)
     */
    void onZoomChanged(int index, float pos, boolean fromUser);
}
