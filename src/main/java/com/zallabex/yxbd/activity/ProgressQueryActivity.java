/*
 * Shows the steps of the user's current loan application as a list. init builds an empty list and
 * its adapter, then asks the server for the status. responseSuccess turns each returned item into
 * a Progress entry, appends it, and refreshes the list, or swaps the list for a no-message text
 * when nothing came back. Each row shows the step text and time, coloured and given an icon by
 * whether the step passed.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.model.Progress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressQueryActivity extends FormActivity {

	ProgressAdapter progressAdapter = null;
	ListView listView = null;
	ArrayList<Progress> historyList = null;
	TextView tvNoMessage = null;
	View topFilter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is added, which is why it precedes
		// setContentView; the layout and title are set before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_query);
		mTitle = "进度查询";
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected boolean isFormValid() { 
		return false;
	}

	@Override
	protected void init() {
		showLeftButton();
		
		// historyList must exist before the adapter is attached, since getCount reads its size as
		// soon as the list view asks.
		historyList = new ArrayList<Progress>();
		progressAdapter = new ProgressAdapter();
		tvNoMessage = (TextView) findViewById(R.id.no_message);
		topFilter = findViewById(R.id.top_filet);
		listView = (ListView) findViewById(R.id.progress_list);
		listView.setAdapter(progressAdapter);
		
		bindData();
	}

	/**
	 * Refreshes the rows first. For an empty list it hides the list and its top filter and shows
	 * the no-message text. Nothing here shows them again, so these views stay hidden once hidden.
	 */
	private void bindHistoryList() {
		progressAdapter.notifyDataSetChanged();
		if(historyList==null||historyList.size()==0){
			listView.setVisibility(View.GONE);
			topFilter.setVisibility(View.GONE);
			tvNoMessage.setVisibility(View.VISIBLE);
		}
	}

	private void bindData() {
		requestData();
	}

	@Override
	public void responseSuccess(String action, JSONObject response) {
		try {
			switch (action) {
			case "user_borrow.get_doing_status":
				JSONArray data = response.getJSONArray("data");
				// Rows are appended to whatever historyList already holds; nothing clears it
				// first, so a second reply would add its rows after the first ones.
				for(int i = 0;i<data.length();i++){
					JSONObject temp = (JSONObject)data.get(i);
					Progress progress = new Progress(temp);
					historyList.add(progress);
				}
			bindHistoryList();
				break;
			default:
				break;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onRequest() {
		
	}
	
	/**
	 * Reads historyList directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as bindHistoryList does.
	 */
	class ProgressAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return historyList.size();
		}

		@Override
		public Object getItem(int position) {
			return historyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a new row caches its three child views in a ViewHolder tag, and a
			// reused row takes them back from the tag, so every field below is set again on each
			// call.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.progress_item, null);
				viewHolder.content = (TextView) convertView.findViewById(R.id.content);
				viewHolder.status = (ImageView) convertView.findViewById(R.id.flag);
				viewHolder.doTime = (TextView) convertView.findViewById(R.id.do_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.content.setText(historyList.get(position).content);
			viewHolder.doTime.setText(historyList.get(position).doTime);
			// An isPass of "1", in any letter case, marks a passed step in black with the pass
			// icon; any other value is shown in red with the failure icon.
			if(historyList.get(position).isPass.equalsIgnoreCase("1")){
				viewHolder.content.setTextColor(getResources().getColor(R.color.black));
				viewHolder.status.setImageResource(R.drawable.icon_pass);
			}else{
				viewHolder.content.setTextColor(getResources().getColor(R.color.red));
				viewHolder.status.setImageResource(R.drawable.icon_failure);
			}
			// The last row gets zero margins on its connector line, the others the indent, as a
			// recycled row keeps the margins it was given earlier.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)convertView.findViewById(R.id.progress_filter_line).getLayoutParams();
			// For three rows, position 2 gets a left margin of 0, and positions 0 and 1 get the
			// progress_line_indent size.
			lp.setMargins(position==historyList.size()-1 ? 0 : getResources().getDimensionPixelSize(R.dimen.progress_line_indent), 0, 0, 0);
			convertView.findViewById(R.id.progress_filter_line).setLayoutParams(lp);
			return convertView;
		}
		
		class ViewHolder {
			public TextView content = null;
			public ImageView status = null;
			public TextView doTime = null;
		}
		
	}

	/**
	 * Sends the action with an empty data object; the reply reaches responseSuccess under the same
	 * name.
	 */
	private void requestData() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "user_borrow.get_doing_status");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			request(jsonObject, "user_borrow.get_doing_status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
