package com.zallabex.yxbd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.util.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生 - 个人资料
 */
public class PersonData_Student extends FormActivity implements AdapterView.OnItemClickListener {

	MyDataAdapter myDataAdapter = null;
	ArrayList<String> personDataList = null;
	ListView listView = null;
	ScrollView scrollView = null;
	TextView tvAmount = null;

	private boolean isCommit = false;

	/** 学校选择返回的数据，保存成功后写入用户信息 */
	private String schoolProvinceId = "";
	private String schoolCityId = "";
	private String schoolAreaId = "";
	private String schoolId = "";
	private String schoolAddress = "";

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		try {
			switch (action) {
				// 有未结束的借款时进入进度查询，否则进入借款页面
				case "user_borrow.get_doing_count":
					int count = json.getInt("data");
					if (count > 0) {
						DialogHelper.Alert(mContext, "提示", "您已申请借款，请查询进度", "确定", new
								DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								startActivity(new Intent(mContext, ProgressQueryActivity.class));
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						});
					} else {
						finish();
						startActivity(new Intent(this, IWantLoan.class));
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					break;
				case "user.get_limit_money_and_info_percent":
					JSONObject jsonObject = json.getJSONObject("data");
					user.infoPercent = jsonObject.getString("info_percent");
					user.limitMoney = jsonObject.getString("limit_money");
					user.wallet = jsonObject.getString("wallet");
					bindData();
					break;
				// 保存学校信息
				case "user.save_school_info":
					JSONObject data = json.getJSONObject("data");
					if (!data.getBoolean("success")) {
						showToast(data.getString("msg"));
					} else {
						showToast("提交成功");
						user.schoolProvinceId = schoolProvinceId;
						user.schoolCityId = schoolCityId;
						user.schoolAreaId = schoolAreaId;
						user.schoolId = schoolId;
						user.schoolAddress = schoolAddress;
						user.schoolCheck = "0";
						myDataAdapter.notifyDataSetChanged();
						isCommit = true;
						requestData();
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		showLeftButton();
		myDataAdapter = new MyDataAdapter();
		String[] arr = getResources().getStringArray(R.array.student_person_data);
		personDataList = new ArrayList<>(Arrays.asList(arr));
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(myDataAdapter);
		listView.setOnItemClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.smoothScrollTo(0, 0);
		tvAmount = (TextView) findViewById(R.id.amount_tv);
		bindData();
	}

	private void bindData() {
		tvAmount.setText(String.format("￥%s", user.limitMoney));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.person_student);
		mTitle = "我的资料";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// 请求码与行号一致，行的顺序与R.array.student_person_data一致
		switch (position) {
			case 0:
				intent.setClass(this, PersonData_Identify.class);
				startActivityForResult(intent, 0);
				break;
			case 1:
				intent.setClass(this, PersonSchoolChooser.class);
				startActivityForResult(intent, 1);
				break;
			case 2:
				intent.setClass(this, PersonData_AddressInfo.class);
				startActivityForResult(intent, 2);
				break;
			case 3:
				intent.setClass(this, PersonData_PhoneInfo.class);
				startActivityForResult(intent, 3);
				break;
			case 4:
				intent.setClass(this, PersonData_Contact.class);
				startActivityForResult(intent, 4);
				break;
			case 5:
				intent.setClass(this, NetworkInfo.class);
				startActivityForResult(intent, 5);
				break;
			case 6:
				intent.setClass(this, PersonData_More.class);
				startActivityForResult(intent, 6);
				break;
		}
	}

	class MyDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return personDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView label = null;
			ImageView symbol = null;
			TextView status = null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.person_more_data_item, null);
				viewHolder.label = (TextView) convertView.findViewById(R.id.person_more_data_label);
				viewHolder.symbol = (ImageView) convertView.findViewById(R.id.symbolics);
				viewHolder.status = (TextView) convertView.findViewById(R.id.verify_status);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.label.setText(personDataList.get(position));
			viewHolder.symbol.setImageResource(R.drawable.arrow);

			String verifyStatus = "";
			switch (position) {
				case 0:
					verifyStatus = user.idCardCheck;
					break;
				case 1:
					verifyStatus = user.schoolCheck;
					break;
				case 2:
					verifyStatus = user.liveCheck;
					break;
				case 3:
					verifyStatus = user.phoneDetailCheck;
					break;
				case 4:
					verifyStatus = user.contactCheck;
					break;
				case 5:
					// 互联网身份信息显示已填写数/总数
					int count = 0;
					if (Utils.isNotEmpty(user.qqCheck))
						count++;
					if (Utils.isNotEmpty(user.weixinCheck))
						count++;
					if (Utils.isNotEmpty(user.aliCheck))
						count++;
					viewHolder.status.setText(String.format("%d/3", count));
					return convertView;
				case 6:
					// 更多资料不显示状态
					viewHolder.status.setText("");
					return convertView;
			}

			switch (verifyStatus) {
				case "0":
					viewHolder.status.setText("已提交");
					break;
				case "1":
					viewHolder.status.setText("已通过");
					break;
				case "2":
					viewHolder.status.setText("未通过");
					break;
				default:
					viewHolder.status.setText("未提交");
					break;
			}
			return convertView;
		}

	}

	@Override
	protected void onRequest() {

	}

	private void requestData() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user.get_limit_money_and_info_percent");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			request(jsonObject, "user.get_limit_money_and_info_percent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存学校选择页面返回的学校信息
	 */
	private void saveSchoolInfo(Intent result) {
		schoolProvinceId = result.getStringExtra("province_id");
		schoolCityId = result.getStringExtra("city_id");
		schoolAreaId = result.getStringExtra("area_id");
		schoolId = result.getStringExtra("school_id");
		schoolAddress = result.getStringExtra("school");
		try {
			JSONObject schoolInfo = new JSONObject();
			schoolInfo.put("school_province_id", schoolProvinceId);
			schoolInfo.put("school_city_id", schoolCityId);
			schoolInfo.put("school_area_id", schoolAreaId);
			schoolInfo.put("school_id", schoolId);
			schoolInfo.put("school_address", schoolAddress);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user.save_school_info");
			JSONObject data = new JSONObject();
			data.put("school_info", schoolInfo);
			jsonObject.put("data", data);
			request(jsonObject, "user.save_school_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 学校选择页面只返回选择结果，由本页面提交保存
			if (requestCode == 1 && data != null) {
				saveSchoolInfo(data);
			} else {
				myDataAdapter.notifyDataSetChanged();
				isCommit = true;
				requestData();
			}
		}
	}

	@Override
	public void onLeftButtonClick(View view) {
		if (isCommit)
			setResult(RESULT_OK);
		super.onLeftButtonClick(view);
	}

	@Override
	public void onBackPressed() {
		if (isCommit)
			setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	/**
	 * 我要借款：额度为空或为0时提示完善资料
	 */
	public void onLoanClick(View view) {
		if (!Utils.isNotEmpty(user.limitMoney) || Integer.parseInt(user.limitMoney) == 0) {
			showToast("请先完善个人资料再申请借款");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user_borrow.get_doing_count");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			request(jsonObject, "user_borrow.get_doing_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
