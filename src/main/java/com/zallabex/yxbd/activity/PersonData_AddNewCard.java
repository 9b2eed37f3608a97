/*
 * Shows the user's bound bank cards in up to six fixed slots and lets them bind a new card through
 * a form that needs an SMS code. init wires the views, filling the bank spinner from the
 * "bank_type" dictionary with a placeholder entry in front, and then calls bindData, which uses
 * the cached user.userCardList or fetches it from the server. Requests are tagged with their
 * action string, and responseSuccess switches on that same string. After a successful bind, a
 * UserCard built from the form fields is appended to user.userCardList and the screen finishes
 * with RESULT_OK.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.zallabex.yxbd.views.CardIdEditText;
import com.zallabex.yxbd.views.PersonCardList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonData_AddNewCard extends FormActivity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Separator views that bindCardList shows only when at least one card exists.
	 */
	View filter01, filter001;

	/**
	 * The dictionary bank list with the placeholder ("0", "选择银行") at index 0. It backs both the
	 * spinner and the getBankName lookups.
	 */
	ArrayList<Pair> banks;

	Spinner bankSp;
	ArrayAdapter<Pair> bankAdapter = null;
	/**
	 * Set by onItemSelected to the spinner position. The form reads the selected Pair from the
	 * spinner itself.
	 */
	int bankIndex = 0;

	AuthCodeButton authBtn;

	CardIdEditText cardNoTv;

	TextView bankPhoneTv;

	EditText codeEt;

	RelativeLayout addCardLayout;

	/**
	 * Six fixed slots, one per card. bindCardList fills the first n of them for a list of n cards.
	 */
	PersonCardList personCardList1;
	PersonCardList personCardList2;
	PersonCardList personCardList3;
	PersonCardList personCardList4;
	PersonCardList personCardList5;
	PersonCardList personCardList6;

	Button btnCommitAddNewCard, btnAddCard;

	@Override
	protected boolean isFormValid() {
		// Checks run in the order bank, card number, phone, code. The first failure shows a toast
		// and returns false, so only one message appears per attempt.
		String cardNo = cardNoTv.getCardId();
		String bankPhone = bankPhoneTv.getText().toString();
		String bankType = ((Pair) bankSp.getSelectedItem()).key;

		String checkCode = codeEt.getText().toString();

		// Key "0" is the placeholder inserted in initView, so this rejects a form where no real
		// bank was chosen.
		if(bankType.equalsIgnoreCase("0")){
			Utils.toast("请选择银行", this);
			bankSp.requestFocus();

			return false;
		}

		// The card number must be non-empty, at least 16 characters long and pass Utils.isInt.
		// checkCodeValid repeats the same rule before an SMS code is sent.
		if (!(Utils.isNotEmpty(cardNo) && cardNo.length() >= 16 && Utils
				.isInt(cardNo))) {
			Utils.toast("请正确填写银行卡号", this);
			cardNoTv.requestFocus();

			return false;
		}
		if (!Utils.checkPhoneNumber(bankPhone)) {
			Utils.toast("请正确填写银行预留手机号", this);
			// Unlike the other checks, a bad phone number colours the field red rather than moving
			// focus to it.
			bankPhoneTv.setTextColor(getResources().getColor(R.color.red));
			return false;
		}

		if (!Utils.isNotEmpty(checkCode)) {
			Utils.toast("请填写验证码", this);
			codeEt.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	protected void init() {
		showLeftButton();

		initView();

		bindData();
	}


	private void initView() {
		filter001 = findViewById(R.id.filter_001);
		filter01 = findViewById(R.id.filter_01);
		bankSp = (Spinner) findViewById(R.id.bank_sp);

		// The placeholder is inserted after loading, so it always sits at position 0. The spinner
		// therefore starts on it, and isFormValid rejects it.
		banks = DictionaryDb.getInstance(mContext).getDicListByKeyName(
				"bank_type");
		banks.add(0, new Pair("0", "选择银行"));
		bankAdapter = new ArrayAdapter<Pair>(this,
				android.R.layout.simple_spinner_item, banks);
		bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSp.setAdapter(bankAdapter);
		bankSp.setOnItemSelectedListener(this);

		authBtn = (AuthCodeButton) findViewById(R.id.auth_btn);
		// The callback is an inner class, so it reads this activity's fields directly as well as
		// through the reference passed here.
		authBtn.setOnAuthCodeButtonClickListener(new AuthCodeClickCallback(
				this));

		cardNoTv = (CardIdEditText) findViewById(R.id.card_number);

		bankPhoneTv = (TextView) findViewById(R.id.deal_phone);//手机号

		codeEt = (EditText) findViewById(R.id.code_et);

		addCardLayout = (RelativeLayout)findViewById(R.id.add_card_layout);

		// Each slot has its check mark hidden because the slots here only display cards.
		personCardList1 = (PersonCardList)findViewById(R.id.person_card_01);
		personCardList1.hideCheck();
		personCardList2 = (PersonCardList)findViewById(R.id.person_card_02);
		personCardList2.hideCheck();
		personCardList3 = (PersonCardList)findViewById(R.id.person_card_03);
		personCardList3.hideCheck();
		personCardList4 = (PersonCardList)findViewById(R.id.person_card_04);
		personCardList4.hideCheck();
		personCardList5 = (PersonCardList)findViewById(R.id.person_card_05);
		personCardList5.hideCheck();
		personCardList6 = (PersonCardList)findViewById(R.id.person_card_06);
		personCardList6.hideCheck();

		btnCommitAddNewCard = (Button)findViewById(R.id.commit_add_new_card);
		btnCommitAddNewCard.setOnClickListener(this);

		btnAddCard = (Button)findViewById(R.id.btn_add_card);
		btnAddCard.setOnClickListener(this);

	}


	private void bindData() {
		// A null list means the cards were never loaded, so they are requested. The reply arrives
		// in responseSuccess under "user_card.get_all", which loads the list and then calls
		// bindCardList.
		if(user.userCardList == null){
			//get_data
			try {
				final JSONObject params = new JSONObject();
				params.put("action", "user_card.get_all");
				final JSONObject data = new JSONObject();
				params.put("data", data);
				// The tag passed here must equal the case label in responseSuccess, or the reply
				// is not handled.
				request(params, "user_card.get_all");
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}else{
			bindCardList();
		}

	}

	private void bindCardList(){
		// Each case fills slots 1 to n with the bank name and the card number passed through
		// Utils.transferCardNo. For example, 3 cards fill slots 1 to 3, and slots 4 to 6 keep
		// their layout visibility. A size of 0 or above 6 matches no case, so no slot is touched.
		switch(user.userCardList.size()){
			case 1:

				personCardList1.setVisibility(View.VISIBLE);
				personCardList1.setBankName(getBankName(user.userCardList.get(0).bankType));
				personCardList1.setCardNo(Utils.transferCardNo(user.userCardList.get(0).cardNo));
				break;
			case 2:
				personCardList1.setVisibility(View.VISIBLE);
				personCardList1.setBankName(getBankName(user.userCardList.get(0).bankType));
				personCardList1.setCardNo(Utils.transferCardNo(user.userCardList.get(0).cardNo));
				personCardList2.setVisibility(View.VISIBLE);
				personCardList2.setBankName(getBankName(user.userCardList.get(1).bankType));
				personCardList2.setCardNo(Utils.transferCardNo(user.userCardList.get(1).cardNo));
				break;
			case 3:
				personCardList1.setVisibility(View.VISIBLE);
				personCardList1.setBankName(getBankName(user.userCardList.get(0).bankType));
				personCardList1.setCardNo(Utils.transferCardNo(user.userCardList.get(0).cardNo));
				personCardList2.setVisibility(View.VISIBLE);
				personCardList2.setBankName(getBankName(user.userCardList.get(1).bankType));
				personCardList2.setCardNo(Utils.transferCardNo(user.userCardList.get(1).cardNo));
				personCardList3.setVisibility(View.VISIBLE);
				personCardList3.setBankName(getBankName(user.userCardList.get(2).bankType));
				personCardList3.setCardNo(Utils.transferCardNo(user.userCardList.get(2).cardNo));
				break;
			case 4:
				personCardList1.setVisibility(View.VISIBLE);
				personCardList1.setBankName(getBankName(user.userCardList.get(0).bankType));
				personCardList1.setCardNo(Utils.transferCardNo(user.userCardList.get(0).cardNo));
				personCardList2.setVisibility(View.VISIBLE);
				personCardList2.setBankName(getBankName(user.userCardList.get(1).bankType));
				personCardList2.setCardNo(Utils.transferCardNo(user.userCardList.get(1).cardNo));
				personCardList3.setVisibility(View.VISIBLE);
				personCardList3.setBankName(getBankName(user.userCardList.get(2).bankType));
				personCardList3.setCardNo(Utils.transferCardNo(user.userCardList.get(2).cardNo));
				personCardList4.setVisibility(View.VISIBLE);
				personCardList4.setBankName(getBankName(user.userCardList.get(3).bankType));
				personCardList4.setCardNo(Utils.transferCardNo(user.userCardList.get(3).cardNo));
				break;
			case 5:
				personCardList1.setVisibility(View.VISIBLE);
				personCardList1.setBankName(getBankName(user.userCardList.get(0).bankType));
				personCardList1.setCardNo(Utils.transferCardNo(user.userCardList.get(0).cardNo));
				personCardList2.setVisibility(View.VISIBLE);
				personCardList2.setBankName(getBankName(user.userCardList.get(1).bankType));
				personCardList2.setCardNo(Utils.transferCardNo(user.userCardList.get(1).cardNo));
				personCardList3.setVisibility(View.VISIBLE);
				personCardList3.setBankName(getBankName(user.userCardList.get(2).bankType));
				personCardList3.setCardNo(Utils.transferCardNo(user.userCardList.get(2).cardNo));
				personCardList4.setVisibility(View.VISIBLE);
				personCardList4.setBankName(getBankName(user.userCardList.get(3).bankType));
				personCardList4.setCardNo(Utils.transferCardNo(user.userCardList.get(3).cardNo));
				personCardList5.setVisibility(View.VISIBLE);
				personCardList5.setBankName(getBankName(user.userCardList.get(4).bankType));
				personCardList5.setCardNo(Utils.transferCardNo(user.userCardList.get(4).cardNo));
				break;
			case 6:
				personCardList1.setVisibility(View.VISIBLE);
				personCardList1.setBankName(getBankName(user.userCardList.get(0).bankType));
				personCardList1.setCardNo(Utils.transferCardNo(user.userCardList.get(0).cardNo));
				personCardList2.setVisibility(View.VISIBLE);
				personCardList2.setBankName(getBankName(user.userCardList.get(1).bankType));
				personCardList2.setCardNo(Utils.transferCardNo(user.userCardList.get(1).cardNo));
				personCardList3.setVisibility(View.VISIBLE);
				personCardList3.setBankName(getBankName(user.userCardList.get(2).bankType));
				personCardList3.setCardNo(Utils.transferCardNo(user.userCardList.get(2).cardNo));
				personCardList4.setVisibility(View.VISIBLE);
				personCardList4.setBankName(getBankName(user.userCardList.get(3).bankType));
				personCardList4.setCardNo(Utils.transferCardNo(user.userCardList.get(3).cardNo));
				personCardList5.setVisibility(View.VISIBLE);
				personCardList5.setBankName(getBankName(user.userCardList.get(4).bankType));
				personCardList5.setCardNo(Utils.transferCardNo(user.userCardList.get(4).cardNo));
				personCardList6.setVisibility(View.VISIBLE);
				personCardList6.setBankName(getBankName(user.userCardList.get(5).bankType));
				personCardList6.setCardNo(Utils.transferCardNo(user.userCardList.get(5).cardNo));
				break;
		}

		// With cards present, the form starts hidden behind btnAddCard, which toggles it. With six
		// cards every slot is used, so the add button is hidden. With none, the form is shown
		// directly.
		if(user.userCardList.size()>0){
			filter01.setVisibility(View.VISIBLE);
			filter001.setVisibility(View.VISIBLE);
			btnAddCard.setVisibility(View.VISIBLE);
			addCardLayout.setVisibility(View.GONE);
			if(user.userCardList.size()==6)
				btnAddCard.setVisibility(View.GONE);
		}else{
			filter01.setVisibility(View.GONE);
			filter001.setVisibility(View.GONE);
			btnAddCard.setVisibility(View.GONE);
			addCardLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear search with a case-insensitive key match. It returns an empty string when no entry
	 * matches, so an unknown bankType leaves the bank name blank.
	 */
	private String getBankName(String bankType){
		String ret = "";
		for(Pair p : banks){
			if(p.key.equalsIgnoreCase(bankType)){
				ret = p.value;
				break;
			}
		}
		return ret;
	}

	@Override
	public void responseSuccess(String action, JSONObject json) {
		try {
			switch (action) {
				case "user_card.get_all":
					JSONArray userCardArr = json.getJSONArray("data");
					// Replaces the cached list through the user model before the slots are drawn
					// from it.
					user.loadUserCardList(userCardArr);
					bindCardList();
					break;
				case "user_card.our_bind_card":

					final JSONObject response = json.getJSONObject("data");
					// The server reports the outcome in data.success. On failure, data.msg is
					// shown and the form stays open for another try.
					if (response.getBoolean("success")) {
						String cardId = response.getString("card_id");
						// Only the id comes from the reply. The card number, phone and bank type
						// are read back from the form as it is now, so the fields must not change
						// between submitting and this response.
						UserCard userCard = new UserCard();
						userCard.id = cardId;
						userCard.cardNo = cardNoTv.getCardId().toString();
						userCard.bankPhone = bankPhoneTv.getText().toString();
						userCard.bankType = ((Pair)bankSp.getSelectedItem()).key;
						user.userCardList.add(userCard);

						this.showToast("提交成功");
						// RESULT_OK tells the calling screen that a card was added.
						this.setResult(this.RESULT_OK);
						this.finish();
					} else {
						this.showToast(response.getString("msg"));
					}

					break;
				case "user_card.our_bind_card_sms":
					final JSONObject smsResponse = json.getJSONObject("data");
					// A successful SMS request shows nothing here. Only a failure message is
					// surfaced.
					if (!smsResponse.getBoolean("success")) {
						this.showToast(smsResponse.getString("msg"));
					}

					break;
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequest() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_data_add_new_card);
		// The title and layout are set before super.onCreate runs.
		mTitle = "我的银行卡";

		super.onCreate(savedInstanceState);
	}

	// 点击发送验证码
	class AuthCodeClickCallback implements AuthCodeButtonClickListner {

		/**
		 * The same activity as the outer instance, used to reach authBtn and request.
		 */
		private PersonData_AddNewCard mActivity = null;

		AuthCodeClickCallback(PersonData_AddNewCard ac) {
			mActivity = ac;
		}

		@Override
		public void send(View v) {
			String cardNo = cardNoTv.getCardId();
			String bankPhone = bankPhoneTv.getText().toString();

			// checkCodeValid has already put an error on the faulty field, so an invalid form just
			// returns without any request.
			if (checkCodeValid()) {
				// Switched on only after the card and phone checks pass, and before the SMS
				// request is sent.
				mActivity.authBtn.setActivie(true);
			}else{
				return;
			}


			// 请求发送短信验证码
			try {

				final JSONObject params = new JSONObject();
				params.put("action", "user_card.our_bind_card_sms");
				final JSONObject data = new JSONObject();
				// The code is tied to this card number and phone. The commit request sends them
				// again, together with check_code.
				data.put("card_no", cardNo);
				data.put("bank_phone", bankPhone);

				params.put("data", data);
				mActivity.request(params, "user_card.our_bind_card_sms");
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The phone is checked only once the card number passes, so at most one field gets an error.
	 * For a 15-digit card number with a bad phone, only the card field is marked. Errors use the
	 * field's own setError popup rather than a toast.
	 */
	private boolean checkCodeValid() {
		boolean ret = false;
		String cardNo = cardNoTv.getCardId();
		String bankPhone = bankPhoneTv.getText().toString();
		if (Utils.isNotEmpty(cardNo) && cardNo.length() >= 16
				&& Utils.isInt(cardNo)) {
			if (!Utils.checkPhoneNumber(bankPhone)) {
				final String message = this
						.getString(R.string.edit_error_mobphone);
				final ForegroundColorSpan fcs = new ForegroundColorSpan(
						getResources().getColor(R.color.red));
				final SpannableStringBuilder ssb = new SpannableStringBuilder(
						message);
				// The red span covers the whole message, from 0 to its length.
				ssb.setSpan(fcs, 0, message.length(), 0);
				bankPhoneTv.setError(ssb);
			} else {
				ret = true;
			}
		} else {
			final String message = "请正确填写银行卡号";
			final ForegroundColorSpan fcs = new ForegroundColorSpan(
					getResources().getColor(R.color.red));
			final SpannableStringBuilder ssb = new SpannableStringBuilder(
					message);
			ssb.setSpan(fcs, 0, message.length(), 0);
			cardNoTv.setError(ssb);
		}
		return ret;
	}

	/**
	 * Callback method to be invoked when an item in this view has been selected. This callback is invoked only when the newly selected position is
	 * different from the previously selected position or if there was no selected item.
	 * Impelmenters can call getItemAtPosition(position) if they need to access the data associated with the selected item.
	 *
	 * @param parent
	 *            The AdapterView where the selection happened
	 * @param view
	 *            The view within the AdapterView that was clicked
	 * @param position
	 *            The position of the view in the adapter
	 * @param id
	 *            The row id of the item that is selected
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stores only the position. No other state changes when the bank changes.
		bankIndex = position;
	}

	/**
	 * Callback method to be invoked when the selection disappears from this view. The selection can disappear for instance when touch is activated or
	 * when the adapter becomes empty.
	 *
	 * @param parent
	 *            The AdapterView that now contains no selected item.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Builds the bind_card_info object from the current field values. A JSONException is printed,
	 * and the object is returned with whatever keys were already put.
	 */
	private JSONObject getFormData() {
		final JSONObject params = new JSONObject();
		try {
			params.put("bank_type", ((Pair)bankSp.getSelectedItem()).key);
			params.put("card_no", cardNoTv.getCardId());
			params.put("bank_phone", bankPhoneTv.getText().toString());
			params.put("check_code", codeEt.getText().toString());

		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_add_card:
				// Toggles the new-card form, which bindCardList hides whenever cards exist.
				if(addCardLayout.getVisibility()==View.GONE)
				{
					addCardLayout.setVisibility(View.VISIBLE);
				}else{
					addCardLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.commit_add_new_card:
				// The bind request is sent only after the full form check, including a non-empty
				// code. The reply is handled under "user_card.our_bind_card".
				if(isFormValid()){
					try {
						final JSONObject params = new JSONObject();
						params.put("action", "user_card.our_bind_card");
						final JSONObject data = new JSONObject();
						// The form fields are nested as data.bind_card_info, whereas the SMS
						// request puts card_no and bank_phone straight in data.
						data.put("bind_card_info", getFormData());
						params.put("data", data);
						this.request(params, "user_card.our_bind_card");
					} catch (final JSONException e) {
						e.printStackTrace();
					}
				}

				break;
		}

	}
}
