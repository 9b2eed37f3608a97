/*
 * Shows the user's messages as a paged list that loads more rows when scrolled to the bottom. init
 * wires the adapter and the bottom listener, then bindData sends the first page request. Each
 * request carries the current start offset and a count of PAGE_SIZE. responseSuccess appends the
 * returned rows to messageList, which MessageAdapter reads directly, and it advances start only
 * when a full page arrived. An empty result swaps the list for the no-message text.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.view.DropDownListView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.model.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 消息中心
public class MessageCenterActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
		mTitle = "消息中心";
		setContentView(R.layout.activity_message_center);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean isFormValid() {
		return false;
	}

	ArrayList<Message> messageList = null;
	MessageAdapter messageAdapter = null;
	DropDownListView listView = null;
	/**
	 * Sent as "count" in each request, and also the threshold for deciding whether more pages
	 * exist.
	 */
	private static int PAGE_SIZE = 10;
	private Handler handler = new Handler();
	/**
	 * Offset of the next page, advanced by PAGE_SIZE after each full page.
	 */
	private int start = 0;
	TextView tvNoMessage=null;

	@Override
	protected void init() {
		showLeftButton();
		messageList = new ArrayList<Message>();
		messageAdapter = new MessageAdapter();
		tvNoMessage=(TextView) findViewById(R.id.no_message);
		listView=((DropDownListView) findViewById(R.id.message));
		listView.setAdapter(messageAdapter);
		// Reaching the bottom of the list requests the next page at the current start.
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		
		bindData();
	}

	private void bindData() {
		requestData();
		// The unread count on the shared user is cleared right after the request call returns,
		// without waiting for a response.
		user.unreadMsgCount="0";
	}
	
	private void requestData() {
		try {
			// Builds {"action":"user_msg.get_by_page","data":{"start":start,"count":10}}; the same
			// action name goes to request and is the one responseSuccess matches. A JSONException
			// is only printed, so no request is sent.
			JSONObject requestData = new JSONObject();
			requestData.put("action", "user_msg.get_by_page");
			
			JSONObject obj = new JSONObject();
			obj.put("start", start);
			obj.put("count", PAGE_SIZE);
			
			requestData.put("data", obj);
			request(requestData, "user_msg.get_by_page");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void bindMessageList() {
		messageAdapter.notifyDataSetChanged();
		// Only an empty list triggers the swap; nothing here makes the list visible again.
		if (messageList == null || messageList.size()==0) {
			listView.setVisibility(View.GONE);
			tvNoMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRequest() {
		
	}

	@Override
	public void responseSuccess(String action, JSONObject response) {
		try {
			switch (action) {
			case "user_msg.get_by_page":
						JSONArray messageArr = response
								.getJSONArray("data");
						// Example: with start 0, a reply of 10 rows moves start to 10; a reply of
						// 4 rows marks no more pages and leaves start unchanged.
						if (messageArr.length() < PAGE_SIZE) {
							listView.setHasMore(false);
						} else {
							start += PAGE_SIZE;
						}
						// Rows are appended, so messageList holds every page loaded so far; a
						// JSONException midway keeps the rows already added but skips the rebind
						// and onBottomComplete.
						for (int i = 0; i < messageArr.length(); i++) {
							JSONObject temp = (JSONObject) messageArr.get(i);
							Message message=new Message(temp);
							messageList.add(message);
						}
						bindMessageList();
						// Ends the drop-down list's loading state once the new rows are bound.
						listView.onBottomComplete();
				
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates a row only when no recycled view is passed in; the holder is stored as the
			// tag so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = getLayoutInflater().inflate(
						R.layout.message_item_layout, null);
				viewHolder.messageContent = (TextView) convertView
						.findViewById(R.id.message_content);
				viewHolder.messageIcon = (ImageView) convertView
						.findViewById(R.id.message_icon);
				viewHolder.messageDate = (TextView) convertView
						.findViewById(R.id.message_date);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.messageContent.setText(messageList.get(position).content);
			viewHolder.messageDate.setText(messageList.get(position).writeTime);
			// Every row gets the same icon; only the content and writeTime text vary.
			viewHolder.messageIcon.setImageResource(R.drawable.message);
			return convertView;
		}

		class ViewHolder {

			TextView messageContent = null;
			ImageView messageIcon = null;
			TextView messageDate = null;
		}
	}
}
