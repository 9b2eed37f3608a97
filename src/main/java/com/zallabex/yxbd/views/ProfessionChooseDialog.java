/*
 * Shows a dialog that asks the user to confirm a profession choice and hands the button clicks to
 * a caller-supplied listener. The constructor stores the dialog type, and onCreate builds the
 * view. For the student and worker types it fills in the matching logo, label and tip. Both
 * buttons share one click handler, which forwards to the registered ClickListenerInterface without
 * dismissing the dialog itself.
 */
package com.zallabex.yxbd.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.common.DialogType;

/**
 * 选择职业类型的提示dialog
 */
public class ProfessionChooseDialog extends Dialog {

    private Button negativeButton, positiveButton;
    private ImageView ivLogo;
    private TextView tvJobType,tvTip;
    /**
     * Stays 0 when the single-argument constructor is used, which matches neither case in init, so
     * the layout's own default texts and image are kept.
     */
    private int mDialogType;

    /**
     * Null until setClicklistener is called, and the click handler uses it without a check, so it
     * must be set before a button can be clicked.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    public ProfessionChooseDialog(Context context) {
        super(context);
    }

    public ProfessionChooseDialog(Context context, int type) {
        super(context);
        mDialogType = type;
    }

    /**
     * Runs from onCreate, so the views exist only after the dialog has been created; they are
     * looked up on the inflated view.
     */
    private void init() {
        View v = getLayoutInflater().inflate(R.layout.profession_choose_dialog, null);
        setContentView(v);
        positiveButton = (Button) v.findViewById(R.id.confirm_btn);
        negativeButton = (Button) v.findViewById(R.id.cancel_btn);
        ivLogo = (ImageView) v.findViewById(R.id.imageView1);
        tvJobType = (TextView) v.findViewById(R.id.tip_tv);
        tvTip = (TextView) v.findViewById(R.id.tips_01);

        // Two separate handler instances, but each one tells the buttons apart by view id.
        positiveButton.setOnClickListener(new clickListener());
        negativeButton.setOnClickListener(new clickListener());

        // 8: student, 9: worker
        switch (mDialogType) {
            case DialogType.DIALOG_TYPE_STUDENT:
                tvJobType.setText(R.string.jobtype_student);
                ivLogo.setBackgroundResource(R.drawable.student);
                tvTip.setText(R.string.profession_student_tip);
                break;
            case DialogType.DIALOG_TYPE_WORKER:
                ivLogo.setBackgroundResource(R.drawable.worker);
                tvJobType.setText(R.string.jobtype_worker);
                tvTip.setText(R.string.profession_worker_tip);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asked for before super.onCreate and before init calls setContentView, because window
        // features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 设置监听
     */
    public void setClicklistener(ClickListenerInterface listener) {
        this.clickListenerInterface = listener;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any other id falls through to default and does nothing, so neither callback runs.
            int id = v.getId();
            switch (id) {
                case R.id.confirm_btn:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel_btn:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }
}
