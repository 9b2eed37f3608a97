/*
 * Shows the user's ended borrow records as a paged list that loads more when scrolled to the
 * bottom. init wires a DropDownListView to HistoryAdapter and sends the first request. Each
 * request asks the server for PAGE_SIZE records starting at start. responseSuccess appends the
 * returned records to userBorrowList, moves start forward and refreshes the adapter. The adapter
 * reads userBorrowList directly, so every append must be followed by notifyDataSetChanged.
 */
package com.zallabex.yxbd.activity;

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
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.UserBorrow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史信息
 */
public class HistoryRecordActivity extends FormActivity {
    /**
     * Sent to the server as "count", and also used to decide whether more pages exist.
     */
    private static int PAGE_SIZE = 10;

    ArrayList<UserBorrow> userBorrowList = null;
    HistoryAdapter historyAdapter = null;
    DropDownListView listView = null;
    private Handler handler = new Handler();
    /**
     * Offset of the next page; it grows by PAGE_SIZE only after a full page arrives.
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
        userBorrowList = new ArrayList<>();

        historyAdapter = new HistoryAdapter();

        tvNoMessage = (TextView) findViewById(R.id.no_message);
        listView = (DropDownListView) findViewById(R.id.listView);
        listView.setAdapter(historyAdapter);
        // The bottom listener reuses requestData, so each scroll to the bottom sends the current
        // start and the next page is appended.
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
            JSONObject object = new JSONObject();

            object.put("action", "user_borrow.get_ended_by_page");

            JSONObject obj = new JSONObject();
            obj.put("start", start);
            obj.put("count", PAGE_SIZE);
            object.put("data", obj);

            request(object, "user_borrow.get_ended_by_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindUserBorrowList() {
        historyAdapter.notifyDataSetChanged();

        // An empty list after a response, for example a first page with no records, swaps the list
        // for the no-message text.
        if (userBorrowList == null || userBorrowList.size() == 0) {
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
                case "user_borrow.get_ended_by_page":
                    JSONArray arr = response.getJSONArray("data");

                    // A short page marks the end. With PAGE_SIZE 10, a first page of 10 moves
                    // start to 10; a second page of 3 leaves start at 10 and stops further
                    // loading.
                    if (arr.length() < PAGE_SIZE) {
                        listView.setHasMore(false);
                    } else {
                        start += PAGE_SIZE;
                    }

                    // Records are appended, not replaced, so the list keeps every page received so
                    // far.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        UserBorrow userBorrow = new UserBorrow(temp);
                        userBorrowList.add(userBorrow);
                    }

                    bindUserBorrowList();
                    // Tells the list that the bottom load has finished.
                    listView.onBottomComplete();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTitle = "历史数据";

        setContentView(R.layout.activity_history_record);

        super.onCreate(savedInstanceState);
    }

    /**
     * Serves userBorrowList by position; each item's id is simply its position.
     */
    class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userBorrowList.size();
        }

        @Override
        public Object getItem(int position) {
            return userBorrowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its TextViews cached in the tag only when no recycled view
            // is passed in; recycled rows reuse the cached holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_history_record_item, null);
                viewHolder.borrowDate = (TextView) convertView.findViewById(R.id.borrow_date);
                viewHolder.bank = (TextView) convertView.findViewById(R.id.bank);
                viewHolder.borrowDay = (TextView) convertView.findViewById(R.id.borrow_day);
                viewHolder.borrowAmount = (TextView) convertView.findViewById(R.id.borrow_amount);
                viewHolder.collectDate = (TextView) convertView.findViewById(R.id.collect_date);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.borrowDate.setText(userBorrowList.get(position).borrowTime);

            String bankName = userBorrowList.get(position).bankName;
            String cardNo = userBorrowList.get(position).cardNo;
            // Shows only the last four characters of the card number, so cardNo needs at least
            // four. For example, bank "X" with card "6222001234" shows "X(尾号1234)".
            viewHolder.bank.setText(bankName + "(尾号" + cardNo.substring(cardNo.length() - 4) + ")");

            viewHolder.borrowDay.setText(userBorrowList.get(position).borrowDay);

            viewHolder.borrowAmount.setText("￥" + userBorrowList.get(position).borrowAmount);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            // collectTime is passed with its source pattern "yyyy-MM-dd HH:mm:ss" and the
            // date-only target pattern to Utils.StringToDate.
            viewHolder.collectDate.setText(Utils.StringToDate(userBorrowList.get(position).collectTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

            return convertView;
        }

        class ViewHolder {
            TextView borrowDate = null;
            TextView bank = null;
            TextView borrowDay = null;
            TextView borrowAmount = null;
            TextView collectDate = null;
        }
    }

}
