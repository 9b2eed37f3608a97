/*
 * Contact form for three people (primary, backup and emergency), held as three parallel arrays
 * indexed 0 to 2 that match LABELS and PREFIXES. isFormValid copies the widgets into names, phones
 * and relations, and getFormData and responseSuccess then read those copies, so the values sent
 * and stored are the ones validated. Each relation spinner's first entry is a "0" placeholder that
 * validation rejects. On success the user model gets all nine values and contactCheck "0", and the
 * screen returns RESULT_OK.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人信息：联系人、备用联系人、紧急联系人，各含姓名、手机号和关系
 */
public class PersonData_Contact extends FormActivity {

	/** 三个联系人的名称，用于提示信息 */
	private static final String[] LABELS = {"联系人", "备用联系人", "紧急联系人"};

	/** 提交字段的前缀：contact_、bak_contact_、urgent_contact_ */
	private static final String[] PREFIXES = {"contact_", "bak_contact_", "urgent_contact_"};

	/**
	 * initView fills these in the order 0 = contact, 1 = backup, 2 = emergency.
	 */
	EditText[] etNames = new EditText[3];
	EditText[] etPhones = new EditText[3];
	Spinner[] spRelations = new Spinner[3];

	/**
	 * Snapshots taken during validation; they stay stale until isFormValid runs again.
	 */
	private String[] names = {"", "", ""};
	private String[] phones = {"", "", ""};
	private String[] relations = {"", "", ""};

	@Override
	protected boolean isFormValid() {
		// Contacts are checked in order, each one name then phone then relation, and checking
		// stops at the first failure with focus moved to that field. Earlier contacts' values are
		// already captured when a later one fails.
		for (int i = 0; i < 3; i++) {
			names[i] = etNames[i].getText().toString().trim();
			phones[i] = etPhones[i].getText().toString().trim();
			// Each adapter starts with the placeholder at index 0, so a selected item exists to
			// cast.
			relations[i] = ((Pair) spRelations[i].getSelectedItem()).key;

			if (!Utils.isNotEmpty(names[i])) {
				Utils.toast("请填写" + LABELS[i] + "姓名", this);
				etNames[i].requestFocus();
				return false;
			} else if (!Utils.checkPhoneNumber(phones[i])) {
				Utils.toast("请正确填写" + LABELS[i] + "手机号", this);
				etPhones[i].requestFocus();
				return false;
			} else if (relations[i].equalsIgnoreCase("0")) {
				Utils.toast("请选择与" + LABELS[i] + "的关系", this);
				spRelations[i].requestFocus();
				return false;
			}
		}
		return true;
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		if ("user.save_contact_info".equals(action)) {
			try {
				JSONObject data = json.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast("提交成功");
					// A non-empty contactCheck makes bindData refill the form the next time this
					// screen opens.
					user.contactCheck = "0";
					user.setContactName(names[0]);
					user.setContactPhone(phones[0]);
					user.setContactRelation(relations[0]);
					user.setBakContactName(names[1]);
					user.setBakContactPhone(phones[1]);
					user.setBakContactRelation(relations[1]);
					user.urgentContactName = names[2];
					user.urgentContactPhone = phones[2];
					user.urgentContactRelation = relations[2];
					setResult(RESULT_OK);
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
		showSubmitButton();
		initView();
		bindData();
	}

	private void initView() {
		etNames[0] = (EditText) findViewById(R.id.contact_name);
		etPhones[0] = (EditText) findViewById(R.id.contact_phone);
		spRelations[0] = (Spinner) findViewById(R.id.contact_relation);
		etNames[1] = (EditText) findViewById(R.id.bak_contact_name);
		etPhones[1] = (EditText) findViewById(R.id.bak_contact_phone);
		spRelations[1] = (Spinner) findViewById(R.id.bak_contact_relation);
		etNames[2] = (EditText) findViewById(R.id.urgent_contact_name);
		etPhones[2] = (EditText) findViewById(R.id.urgent_contact_phone);
		spRelations[2] = (Spinner) findViewById(R.id.urgent_contact_relation);

		// 关系字典，第0项为未选择
		ArrayList<Pair> relationList = DictionaryDb.getInstance(mContext).getDicListByKeyName("relation");
		// The placeholder goes at index 0 so that each spinner starts on it. This one list backs
		// all three adapters.
		relationList.add(0, new Pair("0", "请选择关系"));
		for (Spinner sp : spRelations) {
			ArrayAdapter<Pair> adapter = new ArrayAdapter<Pair>(this, android.R.layout.simple_spinner_item, relationList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(adapter);
		}
	}

	/**
	 * 已提交过联系人信息时，将用户资料渲染到页面
	 */
	private void bindData() {
		// The fields stay empty unless contactCheck is non-empty. An empty saved relation leaves
		// the spinner on the placeholder.
		if (Utils.isNotEmpty(user.contactCheck)) {
			String[] userNames = {user.getContactName(), user.getBakContactName(), user.urgentContactName};
			String[] userPhones = {user.getContactPhone(), user.getBakContactPhone(), user.urgentContactPhone};
			String[] userRelations = {user.getContactRelation(), user.getBakContactRelation(), user.urgentContactRelation};
			for (int i = 0; i < 3; i++) {
				etNames[i].setText(userNames[i]);
				etPhones[i].setText(userPhones[i]);
				if (Utils.isNotEmpty(userRelations[i]))
					Utils.setSpinnerItemSelectedByValue(spRelations[i], userRelations[i]);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_contact);
		mTitle = "联系人信息";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		onSubmit();
	}

	/**
	 * Builds nine flat keys from the validated arrays, e.g. contact_name, bak_contact_phone and
	 * urgent_contact_relation. On a JSONException the partly filled object is still returned.
	 */
	private JSONObject getFormData() {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < 3; i++) {
				object.put(PREFIXES[i] + "name", names[i]);
				object.put(PREFIXES[i] + "phone", phones[i]);
				object.put(PREFIXES[i] + "relation", relations[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user.save_contact_info");
			JSONObject dataObject = new JSONObject();
			// The contact object is nested as data.contact_info.
			dataObject.put("contact_info", getFormData());
			jsonObject.put("data", dataObject);
			request(jsonObject, "user.save_contact_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
