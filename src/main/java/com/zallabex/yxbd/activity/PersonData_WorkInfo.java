/*
 * Shows and submits an office worker's employment details: company name, type, phone, position,
 * monthly income, education and company address. init wires the views, fills the income and degree
 * spinners from the dictionary with a "0" placeholder at the top, and refills the form from the
 * user object when work details already exist. The address is picked in PersonAddressChooser and
 * arrives through onActivityResult as ids plus detail text. isFormValid copies the inputs into the
 * private fields, which getFormData later reads to build the user.save_company_info request in
 * onRequest. A successful reply writes the same fields back to the user before finishing with
 * RESULT_OK.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上班族 - 工作信息
 */
public class PersonData_WorkInfo extends FormActivity {

	EditText mEtCompanyName;										// 单位名称
	EditText mEtCompanyType;										// 单位性质
	EditText mEtCompanyTel;											// 单位电话
	EditText mEtCompanyPos;											// 职位
	Spinner mIncomeSp;												// 月收入
	Spinner mDegreeSp;												// 学历
	TextView mTvCompanyAddress;										// 单位地址

	/**
	 * Snapshot of the form that isFormValid takes and getFormData sends. The four address fields
	 * are set only by bindData or onActivityResult, never from the views, and they start empty, so
	 * the address check fails until one of those sets them.
	 */
	private String companyName = "";
	private String companyType = "";
	private String companyTel = "";
	private String companyPos = "";
	private String income = "";
	private String degree = "";
	private String areaId = "";
	private String cityId = "";
	private String provinceId = "";
	private String addressDetail = "";

	/**
	 * Reads every input first, then checks them in screen order and stops at the first gap with a
	 * toast. Except for the address, it also focuses that field. Returning true leaves all fields
	 * current for getFormData.
	 */
	@Override
	protected boolean isFormValid() {
		companyName = mEtCompanyName.getText().toString().trim();
		companyType = mEtCompanyType.getText().toString().trim();
		companyTel = mEtCompanyTel.getText().toString().trim();
		companyPos = mEtCompanyPos.getText().toString().trim();
		// Each spinner holds at least the placeholder added in initView, so a selection always
		// exists. Its key stays "0" until the user picks a dictionary entry.
		income = ((Pair) mIncomeSp.getSelectedItem()).key;
		degree = ((Pair) mDegreeSp.getSelectedItem()).key;

		if (!Utils.isNotEmpty(companyName)) {
			Utils.toast("请填写单位名称", this);
			mEtCompanyName.requestFocus();
			return false;
		} else if (!Utils.isNotEmpty(companyType)) {
			Utils.toast("请填写单位性质", this);
			mEtCompanyType.requestFocus();
			return false;
		} else if (!Utils.isNotEmpty(companyTel)) {
			Utils.toast("请填写单位电话", this);
			mEtCompanyTel.requestFocus();
			return false;
		} else if (!Utils.isNotEmpty(companyPos)) {
			Utils.toast("请填写职位", this);
			mEtCompanyPos.requestFocus();
			return false;
		} else if (income.equalsIgnoreCase("0")) {
			Utils.toast("请选择月收入", this);
			mIncomeSp.requestFocus();
			return false;
		} else if (degree.equalsIgnoreCase("0")) {
			Utils.toast("请选择学历", this);
			mDegreeSp.requestFocus();
			return false;
		} else if (!Utils.isNotEmpty(areaId) || !Utils.isNotEmpty(addressDetail)) {
			Utils.toast("请选择单位地址", this);
			return false;
		}
		return true;
	}

	/**
	 * Handles only the save_company_info reply, which must carry data.success and, on failure,
	 * data.msg. A missing key throws JSONException, which is printed, and the screen stays open.
	 */
	@Override
	public void responseSuccess(String action, JSONObject json) {
		if ("user.save_company_info".equals(action)) {
			try {
				JSONObject data = json.getJSONObject("data");
				if (!data.getBoolean("success")) {
					showToast(data.getString("msg"));
				} else {
					showToast("提交成功");
					// bindData refills the form whenever companyCheck is non-empty, so setting it
					// here makes the next visit show what was just saved.
					user.companyCheck = "0";
					user.setCompanyName(companyName);
					user.setCompanyType(companyType);
					user.setCompanyTel(companyTel);
					user.setCompanyPos(companyPos);
					user.setIncome(income);
					user.setDegree(degree);
					user.setCompanyProvinceId(provinceId);
					user.setCompanyCityId(cityId);
					user.setCompanyAreaId(areaId);
					user.setCompanyAddress(addressDetail);
					setResult(RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * initView must run before bindData, because bindData writes into the views and selects
	 * spinner entries by key in the adapters that initView installs.
	 */
	@Override
	protected void init() {
		showLeftButton();
		showSubmitButton();
		initView();
		bindData();
	}

	private void initView() {
		mEtCompanyName = (EditText) findViewById(R.id.company_name);
		mEtCompanyType = (EditText) findViewById(R.id.company_type);
		mEtCompanyTel = (EditText) findViewById(R.id.company_tel);
		mEtCompanyPos = (EditText) findViewById(R.id.company_pos);
		mIncomeSp = (Spinner) findViewById(R.id.income_sp);
		mDegreeSp = (Spinner) findViewById(R.id.degree_sp);
		mTvCompanyAddress = (TextView) findViewById(R.id.company_address);

		// 字典数据，第0项为未选择
		ArrayList<Pair> incomeList = DictionaryDb.getInstance(mContext).getDicListByKeyName("income");
		// isFormValid rejects this key "0" entry. setSpinnerItemSelectedByValue leaves it selected
		// when the saved key matches no dictionary entry.
		incomeList.add(0, new Pair("0", "请选择月收入"));
		ArrayAdapter<Pair> incomeAdapter = new ArrayAdapter<Pair>(this, android.R.layout.simple_spinner_item, incomeList);
		incomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mIncomeSp.setAdapter(incomeAdapter);

		ArrayList<Pair> degreeList = DictionaryDb.getInstance(mContext).getDicListByKeyName("degree");
		degreeList.add(0, new Pair("0", "请选择学历"));
		ArrayAdapter<Pair> degreeAdapter = new ArrayAdapter<Pair>(this, android.R.layout.simple_spinner_item, degreeList);
		degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDegreeSp.setAdapter(degreeAdapter);
	}

	/**
	 * 已提交过工作信息时，将用户资料渲染到页面
	 */
	private void bindData() {
		if (Utils.isNotEmpty(user.companyCheck)) {
			mEtCompanyName.setText(user.getCompanyName());
			mEtCompanyType.setText(user.getCompanyType());
			mEtCompanyTel.setText(user.getCompanyTel());
			mEtCompanyPos.setText(user.getCompanyPos());
			if (Utils.isNotEmpty(user.getIncome()))
				Utils.setSpinnerItemSelectedByValue(mIncomeSp, user.getIncome());
			if (Utils.isNotEmpty(user.getDegree()))
				Utils.setSpinnerItemSelectedByValue(mDegreeSp, user.getDegree());

			// The address is shown only when an area id was saved. The three ids are looked up one
			// by one, and their names are joined with no separator, followed by the saved detail
			// text.
			if (Utils.isNotEmpty(user.getCompanyAreaId())) {
				// 单位地址：省 市 区 + 详细地址
				Pair area = AreaDb.getInstance(mContext).getAreaByAreaId(user.getCompanyAreaId());
				Pair city = AreaDb.getInstance(mContext).getAreaByAreaId(user.getCompanyCityId());
				Pair province = AreaDb.getInstance(mContext).getAreaByAreaId(user.getCompanyProvinceId());
				mTvCompanyAddress.setText(province.value + city.value + area.value + user.getCompanyAddress());
				// Restoring the ids lets isFormValid pass and getFormData resend the saved address
				// without choosing it again.
				provinceId = user.getCompanyProvinceId();
				cityId = user.getCompanyCityId();
				areaId = user.getCompanyAreaId();
				addressDetail = user.getCompanyAddress();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one companyAddressClick uses, and only results whose which extra
		// is 2 (the value it sends) are taken. The label shows the chooser's full address text,
		// but only address_detail is stored and sent.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// which为2时是单位地址
			if (data.getIntExtra("which", -1) == 2) {
				areaId = data.getStringExtra("area_id");
				provinceId = data.getStringExtra("province_id");
				cityId = data.getStringExtra("city_id");
				addressDetail = data.getStringExtra("address_detail");
				mTvCompanyAddress.setText(data.getStringExtra("address"));
			}
		}
	}

	/**
	 * 单位地址点击事件
	 */
	public void companyAddressClick(View v) {
		// onActivityResult checks for request code 0 and which = 2 to recognise the reply to this
		// request.
		Intent intent = new Intent();
		intent.setClass(this, PersonAddressChooser.class);
		intent.putExtra("which", 2);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content. The layout
		// and mTitle are in place before super.onCreate runs the base class's setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_work_info);
		mTitle = "工作信息";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRightButtonClick(View view) {
		// After the base handling, the right-hand submit button hands off to onSubmit.
		super.onRightButtonClick(view);
		onSubmit();
	}

	/**
	 * Keys use the server's snake_case names. Values are whatever isFormValid, bindData or
	 * onActivityResult last stored, so fields they never set go out as empty strings.
	 */
	private JSONObject getFormData() {
		JSONObject object = new JSONObject();
		try {
			object.put("company_name", companyName);
			object.put("company_type", companyType);
			object.put("company_tel", companyTel);
			object.put("company_pos", companyPos);
			object.put("income", income);
			object.put("degree", degree);
			object.put("company_province_id", provinceId);
			object.put("company_city_id", cityId);
			object.put("company_area_id", areaId);
			object.put("company_address", addressDetail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			// Request body: {"action":"user.save_company_info","data":{"company_info":{...fields
			// from getFormData...}}}. The same action string goes to request, and responseSuccess
			// checks for that string.
			jsonObject.put("action", "user.save_company_info");
			JSONObject dataObject = new JSONObject();
			dataObject.put("company_info", getFormData());
			jsonObject.put("data", dataObject);
			request(jsonObject, "user.save_company_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
