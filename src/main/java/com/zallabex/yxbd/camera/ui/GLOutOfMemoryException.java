package com.zallabex.yxbd.camera.ui;

/**
 * 自定义内存超出异常类
 */
@SuppressWarnings("serial")
public class GLOutOfMemoryException extends Exception {

}
