package com.zallabex.yxbd.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * 对话框帮助类
 */
public class DialogHelper {

	/**
	 * 提示框（一个按钮）
	 *
	 * @param context 上下文
	 * @param title 标题
	 * @param msg 内容
	 * @param button 按钮文字
	 * @param listener 按钮点击事件，可为null
	 */
	public static void Alert(Context context, String title, String msg, String button, OnClickListener listener) {
		// Not cancelable, so the back key cannot close it and only the button ends it. A null
		// listener still dismisses on tap.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(button, listener).setCancelable(false).show();
	}

	/**
	 * 确认框（确定、取消两个按钮）
	 *
	 * @param context 上下文
	 * @param title 标题
	 * @param msg 内容
	 * @param ok 确定按钮文字
	 * @param okListener 确定按钮点击事件
	 * @param cancel 取消按钮文字
	 * @param cancelable 能否按返回键取消
	 * @param cancelListener 取消按钮点击事件，可为null
	 */
	public static void Confirm(Context context, CharSequence title, CharSequence msg, CharSequence ok,
			OnClickListener okListener, CharSequence cancel, boolean cancelable, OnClickListener cancelListener) {
		// cancelListener runs only for the negative button. Closing with back when cancelable does
		// not call it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener)
				.setCancelable(cancelable).show();
	}

	/**
	 * 确认框，文字为字符串资源ID
	 */
	public static void Confirm(Context context, int title, int msg, int ok,
			OnClickListener okListener, int cancel, boolean cancelable, OnClickListener cancelListener) {
		// getText keeps styled text from the resources. An id that names no string throws
		// Resources.NotFoundException before any dialog is built.
		Confirm(context, context.getText(title), context.getText(msg), context.getText(ok), okListener,
				context.getText(cancel), cancelable, cancelListener);
	}
}
