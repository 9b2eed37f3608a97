package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 金融信息：信用报告、收入证明的列表及审核状态
 */
public class PersonData_FinanInfo extends FormActivity implements
		AdapterView.OnItemClickListener {

	MoreDataAdapter moreDataAdapter = null;

	ArrayList<String> moreDataList = null;

	ListView listView = null;

	private boolean isCommit = false;

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
	}

	@Override
	protected void init() {
		showLeftButton();

		moreDataAdapter = new MoreDataAdapter();

		moreDataList = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.person_finan_data)));

		listView = (ListView) findViewById(R.id.listview);

		listView.setAdapter(moreDataAdapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_finan_info);
		mTitle = "金融信息";

		super.onCreate(savedInstanceState);
	}

	class MoreDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return moreDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.person_more_data_item, null);
				vh.label = (TextView) convertView
						.findViewById(R.id.person_more_data_label);
				vh.symbol = (ImageView) convertView
						.findViewById(R.id.symbolics);
				vh.status = (TextView) convertView
						.findViewById(R.id.verify_status);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.label.setText(moreDataList.get(position));
			vh.symbol.setImageResource(R.drawable.arrow);
			String tmpStatus = "";
			switch (position){
				case 0:
					tmpStatus = user.creditCheck;
					break;
				case 1:
					tmpStatus = user.moneyCheck;
					break;
			}
			// 审核状态："0"已提交，"1"已通过，"2"未通过，其余为未提交
			switch (tmpStatus){
				case "0":
					vh.status.setText("已提交"); break;
				case "1":
					vh.status.setText("已通过"); break;
				case "2":
					vh.status.setText("未通过"); break;
				default:
					vh.status.setText("未提交"); break;
			}

			return convertView;
		}

		class ViewHolder {
			TextView label = null;
			ImageView symbol = null;
			TextView status = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// 行的顺序与R.array.person_finan_data一致，请求码与行号一致
		switch (position) {
			case 0:
				/*信用报告*/
				intent.setClass(this, PersonData_CreditReport.class);
				startActivityForResult(intent, 0);
				break;
			case 1:
				/*收入证明*/
				intent.setClass(this, PersonData_IncomeProve.class);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onRequest() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			moreDataAdapter.notifyDataSetChanged();
			isCommit = true;
		}
	}

	@Override
	public void onLeftButtonClick(View v) {
		if (isCommit) {
			this.setResult(RESULT_OK);
		}

		super.onLeftButtonClick(v);
	}

	@Override
	public void onBackPressed() {
		if (isCommit) {
			this.setResult(RESULT_OK);
		}
		this.finish();
		super.onBackPressed();
	}

}
