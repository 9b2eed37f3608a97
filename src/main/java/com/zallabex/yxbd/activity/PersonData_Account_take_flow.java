/*
 * Shows a paged list of withdrawal records. init attaches an adapter backed by takeLogList to the
 * drop-down list and asks for the first page, and reaching the bottom of the list asks for the
 * next one. Each request passes the action with a start offset and PAGE_SIZE count to request.
 * responseSuccess appends the parsed TakeLog entries and advances start only after a full page. A
 * short page turns off further loading, and an empty list is swapped for the no-message text.
 */
package com.zallabex.yxbd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.view.DropDownListView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.model.TakeLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonData_Account_take_flow extends FormActivity{
	/**
	 * Number of records asked for per request, and also the threshold that decides whether more
	 * pages remain.
	 */
	private static int PAGE_SIZE = 10;
	ArrayList<TakeLog> takeLogList = null;
	MessageAdapter messageAdapter = null;
	DropDownListView listView=null;
	private Handler handler = new Handler();
	/**
	 * Offset of the next page to ask for; it moves forward by PAGE_SIZE only when a full page
	 * arrives.
	 */
	private int start = 0;
	TextView tvNoMessage = null;
	
	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	protected void init() {
		showLeftButton();
		takeLogList = new ArrayList<>();
		messageAdapter = new MessageAdapter();
		tvNoMessage = (TextView) findViewById(R.id.no_message);
		listView = (DropDownListView) this.findViewById(R.id.message);
		listView.setAdapter(messageAdapter);
		// Each bottom event asks for the page at the current start, so it depends on
		// responseSuccess having advanced start.
		listView.setOnBottomListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestData();				
			}
		});
		bindData();
		
	}
	
	private void bindData()
	{
		requestData();
	}
	
	private void requestData() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("action", "wallet.get_take_list_by_page");
			JSONObject obj = new JSONObject();
			obj.put("start", start);
			obj.put("count", PAGE_SIZE);
			jsonObj.put("data", obj);
			request(jsonObj, "wallet.get_take_list_by_page");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	private void bindMessageList()
	{
		messageAdapter.notifyDataSetChanged();
		// Runs after each page arrives, so an empty first response hides the list and shows the
		// no-message text.
		if (this.takeLogList == null || this.takeLogList.size() == 0) {
			listView.setVisibility(View.GONE);
			tvNoMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void responseSuccess(String action, JSONObject data) {
		try {
			switch (action) {
			case "wallet.get_take_list_by_page":{
				JSONArray messageArr = data.getJSONArray("data");
				// Example: with start 0, a response of 10 items moves start to 10 and leaves more
				// loading on. A response of 7 items stops further loading and leaves start at 0.
				// The short page's items are still appended below.
				if (messageArr.length() < PersonData_Account_take_flow.PAGE_SIZE) {
					listView.setHasMore(false);
				} else {
					this.start += PersonData_Account_take_flow.PAGE_SIZE;
				}
				for (int i = 0; i < messageArr.length(); i++) {
					JSONObject temp = (JSONObject) messageArr.get(i);
					TakeLog takeLog = new TakeLog(temp);
					takeLogList.add(takeLog);
				}
				
				bindMessageList();
				// Ends the bottom-loading state after the rows are added, whether or not more
				// pages remain.
				listView.onBottomComplete();
				break;
			}
			
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitle = "提现记录";
        setContentView(R.layout.person_account_take_flow);
        super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void onRequest() {
		
	}
	

	class MessageAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return takeLogList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return takeLogList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled: a new row inflates its layout and caches its four text views in a
			// holder stored as the tag, while a reused row reads them back from that tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.person_account_take_flow_item, null);
				viewHolder.cardNo = (TextView) convertView.findViewById(R.id.card_no);
				viewHolder.amount = (TextView) convertView.findViewById(R.id.amount_tv);
				viewHolder.writeTime = (TextView) convertView.findViewById(R.id.flow_date);
				viewHolder.status = (TextView) convertView.findViewById(R.id.status);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.cardNo.setText(takeLogList.get(position).cardNo);
			viewHolder.status.setText(takeLogList.get(position).status);
			viewHolder.writeTime.setText(takeLogList.get(position).writeTime);
			viewHolder.amount.setText(takeLogList.get(position).amount);
			return convertView;
		}
		
		class ViewHolder {
			TextView cardNo = null;
			TextView amount = null;
			TextView writeTime = null;
			TextView status = null;
		}
	}

}
