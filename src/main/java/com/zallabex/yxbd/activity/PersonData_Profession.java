/*
 * Job type chooser. Each button opens a confirmation dialog, and confirming posts
 * user.select_job_type with the chosen type. The type is held in jobType until the reply; on
 * success it is copied to the user, and the student or worker profile screen opens in place of
 * this one. isFormValid returns false and onRequest does nothing, because the request is sent from
 * the dialog instead.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.views.ProfessionChooseDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职业选择：上班族或学生，确认后保存工作类型并进入对应的个人资料页面
 */
public class PersonData_Profession extends FormActivity {

	/** 选择的工作类型：18-上班族，19-学生 */
	private String jobType = "";

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void onRequest() {

	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		if ("user.select_job_type".equals(action)) {
			try {
				JSONObject data = json.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					// The type is stored only after the server confirms, so a failed save leaves
					// the user's job type unchanged.
					user.jobType = jobType;
					// 学生进入学生资料页面，上班族进入上班族资料页面
					if (Constant.JOB_TYPE_STUDENT.equals(jobType)) {
						startActivity(new Intent(mContext, PersonData_Student.class));
					} else {
						// Any value other than the student constant, the worker one included,
						// leads to the worker screen.
						startActivity(new Intent(mContext, PersonData_Worker.class));
					}
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void init() {
		showLeftButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_profession);
		mTitle = "职业选择";
		super.onCreate(savedInstanceState);
	}

	/**
	 * 上班族点击事件
	 */
	public void onWorkerClick(View view) {
		showChooseDialog(DialogType.DIALOG_TYPE_WORKER, Constant.JOB_TYPE_WORKER);
	}

	/**
	 * 学生点击事件
	 */
	public void onStudentClick(View view) {
		showChooseDialog(DialogType.DIALOG_TYPE_STUDENT, Constant.JOB_TYPE_STUDENT);
	}

	/**
	 * 弹出职业确认框，确认后提交工作类型
	 *
	 * @param dialogType 8-学生，9-上班族
	 * @param type       提交的工作类型
	 */
	private void showChooseDialog(int dialogType, final String type) {
		final ProfessionChooseDialog dialog = new ProfessionChooseDialog(mContext, dialogType);
		dialog.setClicklistener(new ProfessionChooseDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				// Dismissed before the request is sent, so after a failed reply no dialog remains
				// and the user must choose again.
				dialog.dismiss();
				// Kept in the field so that responseSuccess knows which type the reply refers to.
				jobType = type;
				try {
					JSONObject json = new JSONObject();
					json.put("action", "user.select_job_type");
					JSONObject data = new JSONObject();
					data.put("job_type", jobType);
					json.put("data", data);
					request(json, "user.select_job_type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
