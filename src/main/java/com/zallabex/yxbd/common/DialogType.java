/*
 * Integer codes for the kinds of dialog, running from none (-1) through 1 to 9. Each code is
 * distinct, so a code can be compared or switched on to choose the dialog layout.
 */
package com.zallabex.yxbd.common;

public class DialogType {
	public static final int DIALOG_TYPE_NONE = -1;
	public static final int DIALOG_TYPE_NORMAL = 1;
	public static final int DIALOG_TYPE_UPLOAD = 2;
	public static final int DIALOG_TYPE_WARNING = 3;
	public static final int DIALOG_TYPE_NO_TITLE = 4;
	public static final int DIALOG_TYPE_CALL = 5;
	public static final int DIALOG_TYPE_LOADING = 6;
	public static final int DIALOG_TYPE_SUBMIT = 7;
	public static final int DIALOG_TYPE_STUDENT = 8;
	public static final int DIALOG_TYPE_WORKER= 9;

}
