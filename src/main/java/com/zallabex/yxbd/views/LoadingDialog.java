/*
 * Builds a dialog with the loading layout, starts the rotation animation on its image, and
 * disables back-key cancelling.
 */
package com.zallabex.yxbd.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zallabex.yxbd.R;

/**
 * 载入中对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * The constructor is private, so instances come only from createDialog with its fixed theme.
     */
    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建载入中对话框：转动的图标和布局默认的文字，不能由返回键取消
     */
    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.Activity_MyDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        dialog.setContentView(v);
        ImageView imageView = (ImageView) v.findViewById(R.id.asdg);
        // The animation starts when the dialog is built, so it is already running when the caller
        // shows the dialog.
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
        // Because back cannot cancel it, the caller must dismiss the dialog when the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

}
