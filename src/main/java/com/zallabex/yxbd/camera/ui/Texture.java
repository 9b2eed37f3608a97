package com.zallabex.yxbd.camera.ui;

/**
 * 纹理对象接口定义了纹理的两种绘制方法
 */
interface Texture {
    /**
     * 在给定位置绘制纹理 左上角绘制纹理
     * 
     * @param root GLRoot的绘制对象
     * @param x 绘制位置的 x 坐标
     * @param y 绘制位置的 y 坐标
     */
    void draw(GLRootView root, int x, int y);

    /**
     * 在指定的矩形中绘制纹理
     * 
     * @param root GLRoot的绘制对象
     * @param x 定义矩形的x坐标
     * @param y 定义矩形的y坐标
     * @param w 矩形的宽度
     * @param h 矩形的高度
     */
    void draw(GLRootView root, int x, int y, int w, int h);
}
