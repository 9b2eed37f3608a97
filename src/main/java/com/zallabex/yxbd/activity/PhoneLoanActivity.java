/*
 * Serves as the loan home screen: it inflates its own layout, sends four tappable sections to one
 * click handler, and asks the server for business figures and adverts. Replies arrive in
 * responseSuccess keyed by action name. There they fill the loan counter and scrolling text,
 * rebuild the advert pager, or decide where a loan tap leads. A loan tap first checks the user's
 * job type and credit limit locally, then asks how many loans are in progress before opening the
 * application screen. Back must be pressed twice within two seconds to end the process.
 */
package com.zallabex.yxbd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.PageIndicator;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.adapter.AdvertImagePagerAdapter;
import com.zallabex.yxbd.common.Constant;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Adv;
import com.zallabex.yxbd.model.BorrowList;
import com.zallabex.yxbd.util.DialogHelper;
import com.zallabex.yxbd.views.AutoScrollViewPager;
import com.zallabex.yxbd.views.CirclePageIndicatorB;
import com.zallabex.yxbd.views.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoanActivity extends FormActivity implements View.OnClickListener {

	WindowManager mWindowManager = null;
	LayoutInflater mLayoutInflater = null;
	WindowManager.LayoutParams mLayoutParams = null;
	View mView = null;
	View banners[] = new View[6];
	RelativeLayout mRelativeLayout = null;
	RelativeLayout btnRepay = null;
	TextView mLoanCount =null;
	private ArrayList<View> bannerList = new ArrayList<View>();
	List<ImageView> mBannerImages = new ArrayList<ImageView>();
	private AutoScrollViewPager mPager = null;
	RelativeLayout mFeeCalculate = null;
	RelativeLayout mWantLoan = null;
	RelativeLayout mProgress = null;
	PageIndicator mIndicator;
	VerticalScrollTextView mMarqueeText;
	/**
	 * Filled from the business-info reply; its list feeds the vertical scrolling text and its
	 * count the success counter.
	 */
	BorrowList borrowList = null;
	
	/**
	 * Replaced by a new list on each ad.get_all reply; null or empty makes initAdv fall back to
	 * the local image.
	 */
	List<Adv> advList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mView is only assigned in initView, reached through init, so init must have run by this
		// point or the screen gets no content.
		setContentView(mView);
		
		if (mSid == null) {
			LocalUserData.getNeedGesture();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stops the advert carousel while the screen is hidden; mPager comes from initView, so
		// this relies on init having run.
		mPager.stopAutoScroll();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fee_calculate_layout:
			startActivity(new Intent(this, RateCalculate.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.i_want_loan_layout:
			// The loan button checks in order: no job type sends the user to pick a profession; a
			// non-empty, non-zero credit limit asks the server for loans in progress; anything
			// else, such as a limit of "0", asks the user to finish their profile.
			if (!Utils.isNotEmpty(user.jobType)) {
				startActivity(new Intent(mContext, PersonData_Profession.class));
			}
			//用户点击"我要借款"按钮
			else if(Utils.isNotEmpty(user.limitMoney)&&Integer.parseInt(user.limitMoney)!=0){
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("action", "user_borrow.get_doing_count");
					JSONObject data = new JSONObject();
					jsonObject.put("data", data);
					// The reply returns through responseSuccess under this same action name, where
					// the in-progress count picks the next screen.
					request(jsonObject, "user_borrow.get_doing_count");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				DialogHelper.Alert(mContext, "提示", "请完善个人资料后再申请借款", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// jobType is non-empty here because the empty case took the first
							// branch; a student type opens the student form, any other type the
							// worker form.
							if(user.jobType.equalsIgnoreCase(Constant.JOB_TYPE_STUDENT)){
								startActivity(new Intent(mContext, PersonData_Student.class));
							}else{
								startActivity(new Intent(mContext, PersonData_Worker.class));
							}
							
						}
					});
			}
			
			break;
		case R.id.progress_layout:
			startActivity(new Intent(this, ProgressQueryActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.i_want_repay_layout:
			startActivity(new Intent(this, IWantRepay.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject response) {
		try {
			// Each case matches the action name given to request. A field that fails to parse
			// throws JSONException, which is only printed, so the screen updates later in that
			// case are skipped.
			switch (action) {
			case "system.get_business_info":
				JSONObject data = response.getJSONObject("data");
				borrowList = new BorrowList(data);
				mMarqueeText.textList = borrowList.list;
				//更新成功借款笔数
				if(Utils.isNotEmpty(borrowList.count)){
					mLoanCount.setText(borrowList.count);
				}
				break;
			case "ad.get_all":
				// Any number of adverts, including none, is accepted; initAdv then chooses between
				// the local fallback and the downloaded list.
				JSONArray adv = response.getJSONArray("data");
				advList = new ArrayList<Adv>();
				for(int i = 0;i<adv.length();i++){
					JSONObject temp = (JSONObject)adv.get(i);
					Adv advItem = new Adv(temp);
					advList.add(advItem);
				}
				initAdv();
				break;
			case "user_borrow.get_doing_count":
				// Here data is a plain integer: above zero means a loan is already under way, so
				// the user is pointed to the progress screen instead of a new application.
				int count = response.getInt("data");
				if(count>0){
					DialogHelper.Alert(mContext, "提示", "您已申请借款，请查询进度", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(new Intent(mContext, ProgressQueryActivity.class));
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
							});
				}else{
					startActivity(new Intent(this, IWantLoan.class));
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			default:
				break;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Holds only the fallback drawable added in initView; initAdv reads it when there are no
	 * adverts, so initView must run first.
	 */
	private List<Integer> imageIdList;
	/**
	 * Replaces the pager adapter and binds the indicator again so its dots match the new page
	 * count. With no adverts it shows the single local image and keeps auto-scroll off; otherwise
	 * it shows the adverts and starts auto-scroll. Both paths return to the first page.
	 */
	private void initAdv() {
		if(advList ==null||advList.size()<=0){
			mPager.setAdapter(new AdvertImagePagerAdapter(PhoneLoanActivity.this,imageIdList));
			mIndicator.setViewPager(mPager);
			mPager.stopAutoScroll();
			mPager.setCurrentItem(0);
		}else{
			mPager.setAdapter(new AdvertImagePagerAdapter(PhoneLoanActivity.this,advList, true));
			mIndicator.setViewPager(mPager);
			mPager.startAutoScroll();
			mPager.setCurrentItem(0);
		}
	}

	@Override
	protected void init() {
		initView();
		bindData();
	}

	private void initView() {
		mWindowManager = getWindowManager();
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams.gravity = Gravity.CENTER;
		mLayoutParams.format = android.graphics.PixelFormat.RGBA_8888;
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		mLayoutInflater = getLayoutInflater();
		// Inflated without a parent so the view can be passed whole to setContentView in onCreate.
		mView = mLayoutInflater.inflate(R.layout.activity_phone_loan, null);

		mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.first_top_layout);

		mFeeCalculate = (RelativeLayout) mView.findViewById(R.id.fee_calculate_layout);
		mFeeCalculate.setOnClickListener(this);
		btnRepay = (RelativeLayout) mView.findViewById(R.id.i_want_repay_layout);
		mRelativeLayout.setOnClickListener(this);
		btnRepay.setOnClickListener(this);
		mWantLoan = (RelativeLayout) mView.findViewById(R.id.i_want_loan_layout);
		mWantLoan.setOnClickListener(this);
		mProgress = (RelativeLayout) mView.findViewById(R.id.progress_layout);
		mProgress.setOnClickListener(this);
		mMarqueeText = (VerticalScrollTextView) mView.findViewById(R.id.marquee_text);
		mLoanCount = (TextView) mView.findViewById(R.id.successfully_loan_count);
		// 加载轮播图图片
		mPager = (AutoScrollViewPager) mView.findViewById(R.id.pager);
		mIndicator = (CirclePageIndicatorB) mView.findViewById(R.id.indicator);
		
		imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.first_top_bg);

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void bindData() {
		// Both requests go out together, and their replies may return in either order, since each
		// is handled under its own action in responseSuccess.
		getBussinessInfo();
		getAdvInfo();
	}
	
	private void getBussinessInfo() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "system.get_business_info");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			request(jsonObject, "system.get_business_info");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getAdvInfo() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("action", "ad.get_all");
			JSONObject data = new JSONObject();
			jsonObject.put("data", data);
			request(jsonObject, "ad.get_all");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRequest() {

	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * Static, so the flag is shared by every instance of this screen within the process.
	 */
	private static boolean isExit = false;

	/**
	 * Clears the exit flag when the delayed message arrives, closing the two-second window.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * Example: a press at 0 s shows the toast and schedules a reset at 2 s. A second press at 1.5
	 * s finishes and ends the process with System.exit(0). A press at 2.5 s instead only shows the
	 * toast again.
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, R.string.tip_press_kill_process, Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}
}
