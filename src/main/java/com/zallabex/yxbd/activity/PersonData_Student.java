/*
 * Student profile list: the worker profile screen with seven student rows, where row 1 opens the
 * school chooser. ROWS maps each row to a worker status index, and SCREENS gives the screen that
 * opens, with the row position as request code. The school chooser's result comes back here and is
 * posted as user.save_school_info; on success the school fields go into the user and the list
 * refreshes. Other results and replies go to the worker screen.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallabex.yxbd.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生 - 个人资料，同上班族的个人资料页面，只是资料项不同：学校由本页面提交保存
 */
public class PersonData_Student extends PersonData_Worker {

	/** 行的顺序与R.array.student_person_data一致，请求码与行号一致 */
	private static final Class<?>[] SCREENS = {PersonData_Identify.class, PersonSchoolChooser.class,
			PersonData_AddressInfo.class, PersonData_PhoneInfo.class, PersonData_Contact.class, NetworkInfo.class,
			PersonData_More.class};
	/** 各行显示状态的资料项（见PersonData_Worker.row） */
	private static final int[] ROWS = {0, 9, 2, 5, 6, 7, 8};

	/** 学校选择返回的数据，保存成功后写入用户信息 */
	private JSONObject schoolInfo = null;

	@Override
	protected void init() {
		super.init();
		// Replaces the list built by super.init with the student labels, so the labels, SCREENS
		// and ROWS share one order.
		personDataList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.student_person_data)));
	}

	@Override
	int row(int position) {
		// For example, row 1 (school) reads status index 9, and row 3 (phone details) reads index
		// 5.
		return ROWS[position];
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivityForResult(new Intent(this, SCREENS[position]), position);
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		// Other actions are handled by the worker screen.
		if (!"user.save_school_info".equals(action)) {
			super.responseSuccess(action, json);
			return;
		}
		try {
			JSONObject data = json.getJSONObject("data");
			if (!data.getBoolean("success")) {
				showToast(data.getString("msg"));
			} else {
				showToast("提交成功");
				user.schoolProvinceId = schoolInfo.getString("school_province_id");
				user.schoolCityId = schoolInfo.getString("school_city_id");
				user.schoolAreaId = schoolInfo.getString("school_area_id");
				user.schoolId = schoolInfo.getString("school_id");
				user.schoolAddress = schoolInfo.getString("school_address");
				user.schoolCheck = "0";
				// The status column is redrawn from the new schoolCheck before requestData runs.
				myDataAdapter.notifyDataSetChanged();
				isCommit = true;
				requestData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 学校选择页面只返回选择结果，由本页面提交保存
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the school chooser row; any other code, or a cancel, goes to the
		// worker handling.
		if (requestCode != 1 || resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		try {
			schoolInfo = new JSONObject();
			// Extras are renamed to the school_ keys that the request and responseSuccess use; for
			// example, province_id becomes school_province_id.
			schoolInfo.put("school_province_id", data.getStringExtra("province_id"));
			schoolInfo.put("school_city_id", data.getStringExtra("city_id"));
			schoolInfo.put("school_area_id", data.getStringExtra("area_id"));
			schoolInfo.put("school_id", data.getStringExtra("school_id"));
			schoolInfo.put("school_address", data.getStringExtra("school"));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user.save_school_info");
			JSONObject params = new JSONObject();
			params.put("school_info", schoolInfo);
			jsonObject.put("data", params);
			request(jsonObject, "user.save_school_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
