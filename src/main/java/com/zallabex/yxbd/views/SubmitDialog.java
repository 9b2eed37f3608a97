/*
 * Shows a modal progress dialog with a looping loading animation and an optional message. onCreate
 * inflates the layout and starts the animation on its image. It sets the message text only when a
 * non-null message was passed in, and makes the dialog non-cancelable, so the caller must dismiss
 * it.
 */
package com.zallabex.yxbd.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallabex.yxbd.R;

public class SubmitDialog extends Dialog {

    Context context;
    /**
     * Remains null for the first two constructors, so the layout's own text is shown.
     */
    String mMsg = null;

    public SubmitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SubmitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public SubmitDialog(Context context, String msg) {
        super(context);
        this.context = context;
        mMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = this.getLayoutInflater().inflate(R.layout.dialog, null);
        this.setContentView(v);
        ImageView imageView = (ImageView) v.findViewById(R.id.asdg);
        TextView jiazai = (TextView) v.findViewById(R.id.internal_text);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        imageView.startAnimation(animation);

        if (mMsg != null) {
            jiazai.setText(mMsg);
        }
        // The back key will not close the dialog, and touching outside it will not either.
        this.setCancelable(false);
    }

}
