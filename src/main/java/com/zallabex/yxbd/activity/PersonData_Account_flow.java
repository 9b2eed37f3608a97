/*
 * Shows the wallet's income and expense log as a list that loads more entries when scrolled to the
 * bottom. `requestData` asks for one page starting at `start`. `responseSuccess` appends the
 * returned entries to `walletLogList`, moves `start` forward only after a full page, and turns off
 * further loading after a short page. `MessageAdapter` renders straight from that shared list,
 * with negative amounts in red and others in green with a plus sign.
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
import com.zallabex.yxbd.model.WalletLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonData_Account_flow extends FormActivity {

    /**
     * Both the page size requested from the server and the threshold used to detect the last page.
     */
    private static int PAGE_SIZE = 10;

	ArrayList<WalletLog> walletLogList = null;
    MessageAdapter messageAdapter = null;
    DropDownListView listView = null;

	@Override
	protected boolean isFormValid() {
		return false;
	}

	private Handler handler = new Handler();
	/**
	 * Offset of the next page to request; it only advances after a full page, so a short last page
	 * is not skipped past.
	 */
	private int start = 0;

	TextView tvNoMessage = null;

	@Override
	protected void init() {
		showLeftButton();
		
		this.walletLogList = new ArrayList<WalletLog>();
        messageAdapter = new MessageAdapter();
        tvNoMessage = (TextView) findViewById(R.id.no_message);
        listView = (DropDownListView) findViewById(R.id.message);

        listView.setAdapter(messageAdapter);
        // Each bottom reach requests the next page using the current `start`.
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
	}

    private void requestData() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("action", "wallet.get_log_by_page");
			JSONObject jod = new JSONObject();
			jod.put("start", start);
			jod.put("count", PAGE_SIZE);
			jo.put("data", jod);
			request(jo, "wallet.get_log_by_page");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Only the empty case changes visibility: with no entries at all, the list is hidden and the
     * no-message text is shown.
     */
    private void bindMessageList() {
        messageAdapter.notifyDataSetChanged();

        if (this.walletLogList == null || this.walletLogList.size() == 0) {
            listView.setVisibility(View.GONE);
            tvNoMessage.setVisibility(View.VISIBLE);
        }
    }
    
	@Override
	protected void onRequest() {
	}

	@Override
	public void responseSuccess(String apiName, JSONObject jo) {
		try {
			switch (apiName) {
			case "wallet.get_log_by_page":
				JSONArray walletLogArr = jo.getJSONArray("data");
				// A page shorter than `PAGE_SIZE` marks the end. For example, 10 entries move
				// `start` to 10, and a following page of 4 stops further loading with 14 entries
				// shown.
				if(walletLogArr.length() < PersonData_Account_flow.PAGE_SIZE) {
					listView.setHasMore(false);
				} else {
	                start += PersonData_Account_flow.PAGE_SIZE;
				}
				for (int i = 0; i < walletLogArr.length(); i++) {
					JSONObject temp = (JSONObject) walletLogArr.get(i);
					WalletLog walletLog = new WalletLog(temp);
					walletLogList.add(walletLog);
				}
				bindMessageList();
				
				// Tells the list that this bottom load has finished.
				listView.onBottomComplete();
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mTitle = "收支明细";
		setContentView(R.layout.person_account_flow);
		super.onCreate(savedInstanceState);
	}
	
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return walletLogList.size();
        }

        @Override
        public Object getItem(int position) {
            return walletLogList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor") @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Reuses the view holder stored in the tag of a recycled row, so the child views are
        	// looked up only once per inflated row.
        	ViewHolder holder = null;
            if (convertView == null) {
            	holder = new ViewHolder();
                //取布局，绑定布局里面控件数据
                convertView = getLayoutInflater().inflate(R.layout.person_account_flow_item, null);
                holder.memo = (TextView) convertView.findViewById(R.id.flow_name);
                holder.amount = (TextView) convertView.findViewById(R.id.amount_tv);
                holder.writeTime = (TextView) convertView.findViewById(R.id.flow_date);
                convertView.setTag(holder);
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
            
            holder.memo.setText(walletLogList.get(position).memo);
            holder.writeTime.setText(walletLogList.get(position).writeTime);
                
            String amount = walletLogList.get(position).amount;
            
            // The amount string is parsed to choose the colour. "-5" stays as is in red, while
            // "20" becomes "+20" in green; zero counts as non-negative and shows "+0".
            if(Double.parseDouble(amount) < 0) {
            	holder.amount.setTextColor(getResources().getColor(R.color.red));
            } else {
            	holder.amount.setTextColor(getResources().getColor(R.color.green));
            	amount = "+" + amount;
            }
            
            holder.amount.setText(amount);
            	
            return convertView;
        }

        class ViewHolder {
        	TextView memo = null;
        	TextView amount = null;
        	TextView writeTime = null;
        }
    }

}
