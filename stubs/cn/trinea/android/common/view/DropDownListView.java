/*
 * Stand-in for cn.trinea android-common's DropDownListView, which is not served on Maven Central.
 * Written from the app's callers: a ListView with a "load more" footer. Tapping the footer, or
 * scrolling until it shows, calls the bottom listener while more pages remain; onBottomComplete
 * ends the load, and setHasMore(false) turns the footer into an end-of-list note.
 */
package cn.trinea.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TEXT_MORE = "加载更多";
    private static final String TEXT_LOADING = "正在加载…";
    private static final String TEXT_NO_MORE = "没有更多了";

    private TextView mFooter;
    private View.OnClickListener mOnBottomListener = null;
    private boolean mHasMore = true;
    private boolean mLoading = false;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setText(TEXT_MORE);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Only this footer is added. Trinea's DropDownListView also has a pull-down header that
        // refreshes the list, which this stub lacks.
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    /** The listener called when the next page should be loaded. */
    public void setOnBottomListener(View.OnClickListener onBottomListener) {
        mOnBottomListener = onBottomListener;
    }

    /** Whether more pages remain; false shows the end-of-list note and stops loading. */
    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mFooter.setText(hasMore ? (mLoading ? TEXT_LOADING : TEXT_MORE) : TEXT_NO_MORE);
    }

    /** Ends the current load. */
    public void onBottomComplete() {
        mLoading = false;
        mFooter.setText(mHasMore ? TEXT_MORE : TEXT_NO_MORE);
    }

    private void loadMore() {
        if (mHasMore && !mLoading && mOnBottomListener != null) {
            mLoading = true;
            mFooter.setText(TEXT_LOADING);
            mOnBottomListener.onClick(mFooter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll by the user loads more; the first layout does not.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
