/*
 * Loan request screen. The two seek bars set an amount in steps of 100 and a day count offset by
 * 7, and changeProgress copies both into borrowAmount and borrowDay for validation, the agreement
 * screens and the request. Bank cards come from user.userCardList, which is fetched with
 * user_card.get_all when not yet loaded, and they are shown in a spinner whose positions match
 * that list's indices. An SMS code is requested through the auth button, and submission posts
 * user_borrow.borrow with amount, days, card id and code. Server replies arrive in responseSuccess
 * keyed by action name, and a successful borrow moves on to the progress query screen.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.model.UserCard;
import com.zallabex.yxbd.views.AuthCodeButton;
import com.zallabex.yxbd.views.AuthCodeButtonClickListner;
import com.zallabex.yxbd.views.SeekLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要借款：选择借款金额、天数和收款银行卡，阅读协议，短信验证后提交借款
 */
public class IWantLoan extends FormActivity implements SeekBar.OnSeekBarChangeListener {

	TextView tvLimit;												// 可借额度
	TextView tvAmount;												// 借款金额
	TextView tvDay;													// 借款天数
	SeekLayout mSeekBarAmount;
	SeekLayout mSeekBarDay;
	Spinner cardSp;													// 收款银行卡
	EditText codeEt;												// 短信验证码
	AuthCodeButton authBtn;

	/**
	 * Bank dictionary (bank_type) that getBankName searches to turn a card's bankType into a
	 * display name.
	 */
	ArrayList<Pair> banks;

	/**
	 * Credit limit in yuan, parsed from user.limitMoney, or 0 when that string is empty.
	 */
	private int limit = 0;
	/**
	 * Always a multiple of 100, since it is the seek bar progress times 100.
	 */
	private int borrowAmount = 0;
	private int borrowDay = 0;

	/**
	 * Checks run in order and stop at the first failure: the amount must be positive and within
	 * the limit, a card must be selected, and a code must be entered. With no card, the add-card
	 * screen opens with request code 1, which onActivityResult handles.
	 */
	@Override
	protected boolean isFormValid() {
		if (borrowAmount <= 0) {
			Utils.toast("请选择借款金额", this);
			return false;
		}
		if (borrowAmount > limit) {
			Utils.toast("借款金额不能大于可借额度", this);
			return false;
		}
		if (getSelectedCard() == null) {
			Utils.toast("请先绑定银行卡", this);
			startActivityForResult(new Intent(mContext, PersonData_AddNewCard.class), 1);
			return false;
		}
		if (!Utils.isNotEmpty(codeEt.getText().toString())) {
			Utils.toast("请填写验证码", this);
			codeEt.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Uses the values validation just checked, and dereferences getSelectedCard() directly, so
	 * this relies on a card being selected. Amount and days go out as strings, e.g. "1500" and
	 * "14".
	 */
	@Override
	protected void onRequest() {
		try {
			JSONObject json = new JSONObject();
			json.put("action", "user_borrow.borrow");
			JSONObject data = new JSONObject();
			data.put("borrow_amount", String.valueOf(borrowAmount));
			data.put("borrow_day", String.valueOf(borrowDay));
			data.put("card_id", getSelectedCard().id);
			data.put("check_code", codeEt.getText().toString());
			json.put("data", data);
			request(json, "user_borrow.borrow");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		try {
			// The card list reply replaces the user's cards and rebuilds the spinner. The SMS
			// reply only reports failures.
			switch (action) {
				case "user_card.get_all":
					JSONArray userCardArr = json.getJSONArray("data");
					user.loadUserCardList(userCardArr);
					bindCardList();
					break;
				case "user_borrow.borrow_sms":
					JSONObject smsData = json.getJSONObject("data");
					if (!smsData.getBoolean("success")) {
						showToast(smsData.getString("msg"));
					}
					break;
				// 借款成功后进入进度查询
				case "user_borrow.borrow":
					JSONObject data = json.getJSONObject("data");
					if (!data.getBoolean("success")) {
						showToast(data.getString("msg"));
					} else {
						showToast("借款申请已提交");
						startActivity(new Intent(mContext, ProgressQueryActivity.class));
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						// Finishing removes the loan form from the back stack once the application
						// is submitted.
						finish();
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		showLeftButton();
		showSubmitButton();
		initView();
		bindData();
	}

	private void initView() {
		tvLimit = (TextView) findViewById(R.id.limit_tv);
		tvAmount = (TextView) findViewById(R.id.borrow_amount);
		tvDay = (TextView) findViewById(R.id.borrow_day);
		mSeekBarAmount = (SeekLayout) findViewById(R.id.money_seeklayout);
		mSeekBarDay = (SeekLayout) findViewById(R.id.time_seeklayout);
		cardSp = (Spinner) findViewById(R.id.card_sp);
		codeEt = (EditText) findViewById(R.id.code_et);
		authBtn = (AuthCodeButton) findViewById(R.id.auth_btn);
		authBtn.setOnAuthCodeButtonClickListener(new AuthCodeClickCallback());

		// Loaded before any card is bound, because bindCardList calls getBankName, which iterates
		// this list.
		banks = DictionaryDb.getInstance(mContext).getDicListByKeyName("bank_type");

		mSeekBarAmount.setResource(R.drawable.seekbar_bg1, R.drawable.seekbar_thumb1);
		mSeekBarDay.setResource(R.drawable.seekbar_bg2, R.drawable.seekbar_thumb2);
		// 先设范围再设位置，范围外的位置会被忽略。金额每格100元，最多到可借额度；天数为格数+7
		limit = Utils.isNotEmpty(user.limitMoney) ? Integer.parseInt(user.limitMoney) : 0;
		// Integer division drops any remainder: a limit of 3050 gives 30 steps, so the largest
		// selectable amount is 3000. limitMoney must hold a plain integer, because
		// Integer.parseInt throws on anything else.
		mSeekBarAmount.setRange(1, limit / 100);
		// For progress 1 to 23, the +7 in changeProgress yields 8 to 30 days, and the starting
		// position 7 yields 14 days.
		mSeekBarDay.setRange(1, 23);
		mSeekBarAmount.setProgress(limit / 100);
		mSeekBarDay.setProgress(7);
		mSeekBarAmount.setOnSeekBarListener(this);
		mSeekBarDay.setOnSeekBarListener(this);
		// Called once directly so that the labels and fields hold the initial positions before any
		// slider moves.
		changeProgress();
	}

	private void bindData() {
		// Shows the raw limitMoney string with a yuan sign, not the parsed limit.
		tvLimit.setText(String.format("￥%s", user.limitMoney));
		// 银行卡未加载时先请求，返回后再绑定
		if (user.userCardList == null) {
			try {
				JSONObject params = new JSONObject();
				params.put("action", "user_card.get_all");
				JSONObject data = new JSONObject();
				params.put("data", data);
				request(params, "user_card.get_all");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			bindCardList();
		}
	}

	/**
	 * 银行卡下拉框显示"银行名 卡号"，没有银行卡时进入绑卡页面
	 */
	private void bindCardList() {
		// Entries are built in user.userCardList order, so the spinner position equals the list
		// index that getSelectedCard reads back. Each label joins the bank name and the card
		// number formatted by Utils.transferCardNo.
		ArrayList<Pair> cards = new ArrayList<Pair>();
		for (UserCard card : user.userCardList) {
			cards.add(new Pair(card.id, getBankName(card.bankType) + " " + Utils.transferCardNo(card.cardNo)));
		}
		ArrayAdapter<Pair> cardAdapter = new ArrayAdapter<Pair>(this, android.R.layout.simple_spinner_item, cards);
		cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardSp.setAdapter(cardAdapter);
		// An empty list still installs an empty adapter, so getSelectedCard returns null. The user
		// is then sent to bind a card with request code 1.
		if (cards.size() == 0) {
			showToast("请先绑定银行卡");
			startActivityForResult(new Intent(mContext, PersonData_AddNewCard.class), 1);
		}
	}

	private String getBankName(String bankType) {
		// Matches case-insensitively and takes the first hit. An unknown bankType yields an empty
		// name.
		String ret = "";
		for (Pair p : banks) {
			if (p.key.equalsIgnoreCase(bankType)) {
				ret = p.value;
				break;
			}
		}
		return ret;
	}

	/**
	 * 当前选择的银行卡，没有银行卡时为null
	 */
	private UserCard getSelectedCard() {
		// The spinner reports INVALID_POSITION (-1) when it has no selection. That value, any
		// index past the list, or a list not yet loaded all give null.
		int index = cardSp.getSelectedItemPosition();
		if (user.userCardList == null || index < 0 || index >= user.userCardList.size()) {
			return null;
		}
		return user.userCardList.get(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 绑卡成功后刷新银行卡
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request code 1 is used only by the add-card launches in isFormValid and
			// bindCardList. A cancelled bind leaves the spinner as it was.
			bindCardList();
		}
	}

	/**
	 * 借款金额、天数随滑动条变化
	 */
	private void changeProgress() {
		// Progress 15 on the amount bar and 7 on the day bar give 1500 yuan and 14 days.
		borrowAmount = mSeekBarAmount.getSeekBar().getProgress() * 100;
		borrowDay = mSeekBarDay.getSeekBar().getProgress() + 7;
		tvAmount.setText(String.valueOf(borrowAmount));
		tvDay.setText(String.valueOf(borrowDay));
	}

	/**
	 * Both seek bars share this listener, so moving either one recomputes both values.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		changeProgress();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 借款协议点击事件
	 */
	public void onLoanContactClick(View v) {
		// The loan agreement gets the selected card plus the current amount and days as strings.
		// With no card, the bank name and card number are empty strings.
		UserCard card = getSelectedCard();
		Intent intent = new Intent(this, LoanContact.class);
		intent.putExtra("bankName", card == null ? "" : getBankName(card.bankType));
		intent.putExtra("cardNo", card == null ? "" : card.cardNo);
		intent.putExtra("borrow_amount", String.valueOf(borrowAmount));
		intent.putExtra("borrow_day", String.valueOf(borrowDay));
		startActivity(intent);
	}

	/**
	 * 代扣授权协议点击事件
	 */
	public void onDaikouContactClick(View v) {
		// Passes the same card extras as the loan agreement, but not the amount and days.
		UserCard card = getSelectedCard();
		Intent intent = new Intent(this, DaikouContact.class);
		intent.putExtra("bankName", card == null ? "" : getBankName(card.bankType));
		intent.putExtra("cardNo", card == null ? "" : card.cardNo);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to be called before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_iwant_loan);
		mTitle = "我要借款";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		onSubmit();
	}

	// 点击发送验证码
	class AuthCodeClickCallback implements AuthCodeButtonClickListner {

		@Override
		public void send(View v) {
			// Marks the auth button active, then sends the SMS request with an empty data object.
			authBtn.setActivie(true);
			try {
				JSONObject params = new JSONObject();
				params.put("action", "user_borrow.borrow_sms");
				JSONObject data = new JSONObject();
				params.put("data", data);
				request(params, "user_borrow.borrow_sms");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
