/*
 * Shows a worker's profile as a list of sections, each with its verification status, above the
 * user's credit limit, and decides where the loan button leads. Tapping a row opens that section's
 * screen for a result. When a section returns RESULT_OK, the list is redrawn, isCommit is set and
 * the limit data is fetched again. That response rewrites the shared user fields and then the
 * amount text. The loan button first checks the limit, then asks the server how many loans are in
 * progress, and goes either to the progress query or to the loan form. Leaving after any
 * successful section reports RESULT_OK to the caller.
 */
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
 *上班族 - 个人资料
 */
public class PersonData_Worker extends FormActivity implements AdapterView.OnItemClickListener {

	MyDataAdapter myDataAdapter = null;
	ArrayList<String> personDataList = null;
	ListView listView = null;

	/**
	 * Set once any section screen returns RESULT_OK and never cleared; the left button and back
	 * key then report RESULT_OK to whoever opened this screen.
	 */
	boolean isCommit = false;

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		try {
			switch (action) {
				// The "data" value is a count of loans in progress. With 2, an alert appears, and
				// confirming it closes this screen and opens the progress query. With 0, the loan
				// form opens at once.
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
					// The three strings are copied into the shared user object before bindData, so
					// the amount shown always matches the last successful response.
					JSONObject jsonObject = json.getJSONObject("data");
					user.infoPercent = jsonObject.getString("info_percent");
					user.limitMoney = jsonObject.getString("limit_money");
					user.wallet = jsonObject.getString("wallet");
					bindData();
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
		String[] arr = getResources().getStringArray(R.array.worker_person_data);
		// The row count comes from this resource array, and each row's position selects both its
		// target screen and its status field.
		personDataList = new ArrayList<>(Arrays.asList(arr));
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(myDataAdapter);
		listView.setOnItemClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		scrollView.smoothScrollTo(0, 0);
		// init ends with bindData, so the amount first shows whatever user.limitMoney held before
		// this screen made any request, for example "5000" as "￥5000".
		tvAmount = (TextView) findViewById(R.id.amount_tv);
		bindData();
	}

	private void bindData() {
		tvAmount.setText(String.format("￥%s", user.limitMoney));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.person_worker);
		mTitle = "我的资料";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The request code equals the position, 0 to 8; any other position starts nothing.
		switch (position) {
			case 0:
				intent.setClass(this, PersonData_Identify.class);
				startActivityForResult(intent, 0);
				break;
			case 1:
				intent.setClass(this, PersonData_WorkInfo.class);
				startActivityForResult(intent, 1);
				break;
			case 2:
				intent.setClass(this, PersonData_AddressInfo.class);
				startActivityForResult(intent, 2);
				break;
			case 3:
				intent.setClass(this, PersonData_IncomeProve.class);
				startActivityForResult(intent, 3);
				break;
			case 4:
				intent.setClass(this, PersonData_CreditReport.class);
				startActivityForResult(intent, 4);
				break;
			case 5:
				intent.setClass(this, PersonData_PhoneInfo.class);
				startActivityForResult(intent, 5);
				break;
			case 6:
				intent.setClass(this, PersonData_Contact.class);
				startActivityForResult(intent, 6);
				break;
			case 7:
				intent.setClass(this, NetworkInfo.class);
				startActivityForResult(intent, 7);
				break;
			case 8:
				intent.setClass(this, PersonData_More.class);
				startActivityForResult(intent, 8);
				break;
		}
	}

	/**
	 * The item a row shows the status of: a worker's row is its item. PersonData_Student lists its
	 * own rows on this screen and maps them to these items (9 is the student's school).
	 */
	int row(int position) {
		return position;
	}

	class MyDataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return personDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows take their text straight from personDataList, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView label;
			ImageView symbol;
			TextView status;

			public ViewHolder() {
				label = null;
				symbol = null;
				status = null;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row inflates its layout once and caches its three views in the tag; a recycled
			// row reuses them through getTag.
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

			// Stays empty for a row with no case below, such as 8, which makes it fall to the
			// default text.
			String verifyStatus = "";
			String networkInfoStatus = "";

			// Cases are chosen by row(position), not position, so item 9 is reachable only when
			// row maps some position to it.
			switch (row(position)) {
				case 0:
					verifyStatus = user.idCardCheck;
					break;
				case 1:
					verifyStatus = user.companyCheck;
					break;
				case 2:
					verifyStatus = user.liveCheck;
					break;
				case 3:
					verifyStatus = user.moneyCheck;
					break;
				case 4:
					verifyStatus = user.creditCheck;
					break;
				case 5:
					verifyStatus = user.phoneDetailCheck;
					break;
				case 6:
					verifyStatus = user.contactCheck;
					break;
				case 9:
					verifyStatus = user.schoolCheck;
					break;
				case 7:
					// Row 7 counts filled social accounts instead of reading a single status code.
					int count = 0;
					if (Utils.isNotEmpty(user.qqCheck))
						count++;
					if (Utils.isNotEmpty(user.weixinCheck))
						count++;
					if (Utils.isNotEmpty(user.aliCheck))
						count++;
					// The text is how many of the qq, weixin and ali checks are non-empty, over
					// 3. For example, two filled fields show "2/3".
					networkInfoStatus = String.format("%d/3", count);
					break;
			}

			// Status codes are "0" submitted, "1" passed and "2" failed; any other value,
			// including the empty string, shows not submitted.
			if (row(position) != 7) {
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
				// Row 8 shows no status at all, overriding the text just set.
				if(row(position)==8){
					viewHolder.status.setText("");
				}
			} else {
				viewHolder.status.setText(networkInfoStatus);
			}

			return convertView;
		}

	}

	@Override
	protected void onRequest() {

	}

	void requestData() {
		try {
			// The request sends an empty data object; its reply is handled by the matching case in
			// responseSuccess.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user.get_limit_money_and_info_percent");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			request(jsonObject, "user.get_limit_money_and_info_percent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK redraws rows from the user fields and fetches the limit again; a
		// cancelled section changes nothing here.
		if (resultCode == RESULT_OK) {
			myDataAdapter.notifyDataSetChanged();
			isCommit = true;
			requestData();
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

	ScrollView scrollView = null;
	TextView tvAmount = null;

	public void onLoanClick(View view) {
		// An empty limit or one that parses to 0, such as "0", only shows a toast and sends no
		// request.
		if (!Utils.isNotEmpty(user.limitMoney) || Integer.parseInt(user.limitMoney) == 0) {
			showToast("请先完善个人资料再申请借款");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user_borrow.get_doing_count");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			// The reply arrives in responseSuccess under "user_borrow.get_doing_count", which
			// picks the next screen.
			request(jsonObject, "user_borrow.get_doing_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
