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
 * Lists the basic-data entries with their review status and reports back whether any sub-screen
 * was submitted.
 */
public class PersonData_BasicInfo extends FormActivity implements
		AdapterView.OnItemClickListener {

	MoreDataAdapter moreDataAdapter = null;

	ArrayList<String> moreDataList = null;

	ListView listView = null;

	private boolean isCommit = false;

	@Override
	protected boolean isFormValid() {
		// Always false; this screen has no form of its own to submit.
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
				.getStringArray(R.array.person_basic_data)));

		listView = (ListView) findViewById(R.id.listview);

		listView.setAdapter(moreDataAdapter);

		listView.setOnItemClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_basic_info);
		mTitle = "基本信息";

		super.onCreate(savedInstanceState);
	}

	class MoreDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return moreDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so getItemAtPosition yields nothing; clicks go by position only.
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
			String tmpStatus = getStatus(position);
			// Status codes: "0" submitted, "1" passed, "2" rejected; anything else, including
			// empty, reads as not submitted. A null status would throw here.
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

	/**
	 * The review status of a row. PersonData_More and PersonData_FinanInfo list their rows on this
	 * screen and give their own rows' statuses.
	 */
	String getStatus(int position) {
		String tmpStatus = "";
		// Only rows 0 and 1 have a status; any other row keeps the empty string and shows the
		// default label.
		switch (position){
			case 0:
				tmpStatus = user.jobTypeCheck;
				break;
			case 1:
				tmpStatus = user.liveCheck;
				break;
		}
		return tmpStatus;
	}

	/**
	 * Callback method to be invoked when an item in this AdapterView has been clicked.
	 * <p>
	 * Impelmenters can call getItemAtPosition(position) if they need to access the data associated with the selected item.
	 *
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions must match the order of R.array.person_basic_data; the request codes equal the
		// positions.
		switch (position) {
			case 0:
				/*工作信息*/
				intent.setClass(this, PersonData_SocialInfo.class);
				startActivityForResult(intent, 0);
				break;
			case 1:
				/*常驻地址*/
				intent.setClass(this, PersonData_AddressInfo.class);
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

		// A successful sub-screen redraws the statuses and marks the screen so the caller also
		// gets RESULT_OK.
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
		// The result must be set before finish, or the caller never receives it.
		this.finish();
		super.onBackPressed();
	}

}
