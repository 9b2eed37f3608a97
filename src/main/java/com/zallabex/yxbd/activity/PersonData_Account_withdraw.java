/*
 * Runs a wallet withdrawal screen where the user either picks one of up to six saved bank cards or
 * enters another card (a bank from a dictionary spinner, a card number and a name), then types an
 * amount and submits it. init builds the views, fills the spinner, shows an arrival date three
 * days ahead, and binds the saved cards, first requesting them from the server if they are not yet
 * loaded. The checkbox handler keeps personCardIndex in step with the checked saved card, and the
 * other-card box hides or shows its input fields. On submit, isFormValid stores the amount and
 * checks the balance and the inputs, getFormData builds the request, and responseSuccess lowers
 * the local balance and opens the success screen. initView must run before bindData, and
 * isFormValid must run before getFormData, because each reads fields the earlier one sets.
 */
package com.zallabex.yxbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.views.CardIdEditText;
import com.zallabex.yxbd.views.PersonCardList;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class PersonData_Account_withdraw extends FormActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Number of days added to the current time to get the arrival date shown in bindData.
     */
    private static final int DEFAULT_ARRIVE_DELTA_DATE = 3;
    TextView tvAmount;
    TextView tvArriveDate;
    ArrayAdapter<Pair> bankAdapter = null;

    /**
     * Six fixed rows, matched by position to entries 0 to 5 of user.userCardList; personCardIndex
     * holds the position of the checked row.
     */
    PersonCardList personCardList1;
    PersonCardList personCardList2;
    PersonCardList personCardList3;
    PersonCardList personCardList4;
    PersonCardList personCardList5;
    PersonCardList personCardList6;
    CheckBox otherCardCb;

    /**
     * banks comes from the "bank_type" dictionary and is used only by getBankName to turn a card's
     * bankType key into a display name; allBanks comes from "all_bank_name" and backs the spinner.
     */
    ArrayList<Pair> banks;
    ArrayList<Pair> allBanks;

    Spinner bankSp;
    CardIdEditText etCardNo;
    EditText etTrueName;
    RelativeLayout otherCardLayout;

    Button btnNext = null;

    /**
     * -1 means no saved card is selected, either because the other-card option is in use or
     * because the user cleared a row.
     */
    int personCardIndex = -1;
    /**
     * Set by isFormValid, then read by getFormData and responseSuccess, so the request and the
     * success screen use the same trimmed text that passed the checks.
     */
    private String amount = "";

    @Override
    protected boolean isFormValid() {
        amount = tvAmount.getText().toString().trim();
        // The balance is checked first, so a user with an empty or zero balance never gets to the
        // card or amount checks. For example, a wallet of "0.00" parses to 0 and is refused here.
        if (!Utils.isNotEmpty(user.wallet) || Double.parseDouble(user.wallet) <= 0) {
            Utils.toast("你没有可用余额，不能提现", this);
            return false;
        }
        if (otherCardCb.isChecked()) {
            // Key "0" is the "选择银行" placeholder that initView inserts at the top of the spinner,
            // so leaving the spinner at its default fails here.
            if (((Pair)bankSp.getSelectedItem()).key.equalsIgnoreCase("0")) {
                Utils.toast("请选择银行", this);
                bankSp.requestFocus();
                return false;
            }

            String cardNo = etCardNo.getCardId();
            // The card number must be non-empty, at least 16 characters long and pass Utils.isInt.
            // A 15-digit number fails on length alone.
            if (!Utils.isNotEmpty(cardNo) || cardNo.length() < 16 || !Utils.isInt(cardNo)) {
                Utils.toast("请正确填写银行卡号", this);
                etCardNo.requestFocus();
                return false;
            }

            String name = etTrueName.getText().toString().trim();
            if (!Utils.isNotEmpty(name)) {
                Utils.toast("请输入中文姓名", this);
                etTrueName.requestFocus();
                return false;
            }
        }
        // Without the other-card box, a saved row must be checked. bindCardList preselects row 0
        // when cards exist, so this branch is reached only after the user clears that choice.
        if (!otherCardCb.isChecked() && personCardIndex == -1) {
            Utils.toast("请选择要入账的银行", this);
            return false;
        } else if (!Utils.isNotEmpty(amount) || !Utils.checkDecimalLength(amount, 2) || Double.parseDouble(amount) <= 0) {
            Utils.toast("请正确输入提取金额", this);
            return false;
        } else if (Double.parseDouble(amount) > Double.parseDouble(user.wallet)) {
            Utils.toast("提取金额不能大于零钱余额", this);
            return false;
        }

        return true;
    }

    @Override
    protected void onRequest() {
    }

    @Override
    public void responseSuccess(String action, JSONObject result) {
        try {
            switch (action) {
                // Reply to the request made by bindData when no card list was cached. Loading it
                // into user makes later visits skip the request.
                case "user_card.get_all":
                    JSONArray userCardArr = result.getJSONArray("data");
                    user.loadUserCardList(userCardArr);
                    bindCardList();
                    break;
                case "wallet.take_money":
                    JSONObject data = result.getJSONObject("data");
                    // The server can accept the call but still report failure in data.success, and
                    // in that case only its msg is shown and the screen stays open.
                    if (!data.getBoolean("success")) {
                        showToast(data.getString("msg"));
                    } else {
                        // The balance is reduced locally by the withdrawn amount and nothing is
                        // fetched again. For example, "100" minus "30.5" gives "69.5". The figures
                        // are subtracted as decimals, so no binary rounding shows in the result.
                        user.wallet = new BigDecimal(user.wallet).subtract(new BigDecimal(amount)).toPlainString();
                        // finish is called before the success screen starts, so this screen is
                        // closed rather than left underneath it.
                        finish();
                        Intent intent = new Intent();
                        String bankName = "";
                        String cardNo = "";
                        // Bank name and card number come from the same source getFormData used. A
                        // saved card's raw cardNo is passed on, not the Utils.transferCardNo text
                        // shown in its row.
                        if (otherCardCb.isChecked()) {
                            bankName = ((Pair) bankSp.getSelectedItem()).value;
                            cardNo = etCardNo.getCardId();
                        } else {
                            // For a saved card the name is looked up in the bank_type dictionary
                            // and is empty if the card's bankType has no match.
                            bankName = getBankName(user.userCardList.get(personCardIndex).bankType);
                            cardNo = user.userCardList.get(personCardIndex).cardNo;
                        }
                        intent.putExtra("bank_name", bankName);
                        intent.putExtra("card_no", cardNo);
                        intent.putExtra("amount", amount);
                        // Passes the already formatted label text built in bindData, not a
                        // separate date value.
                        intent.putExtra("arrive_date", tvArriveDate.getText().toString());
                        intent.setClass(this, PersonData_Account_success.class);
                        startActivityForResult(intent, 2);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        // initView must run before bindData, because bindData reads the views and the banks list
        // that initView sets.
        showLeftButton();
        showRightButton(R.string.withdraw_flow);
        initView();
        bindData();
    }

    @Override
    public void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // 提现流水
        Intent intent = new Intent();
        // Opens the withdrawal flow list, using request code 3; the success screen uses code 2.
        intent.setClass(this, PersonData_Account_take_flow.class);
        startActivityForResult(intent, 3);
    }

    private void initView() {
        banks = DictionaryDb.getInstance(mContext).getDicListByKeyName("bank_type");

        bankSp = (Spinner)findViewById(R.id.bank_sp);
        allBanks = DictionaryDb.getInstance(mContext).getDicListByKeyName("all_bank_name");
        // Placeholder with key "0" at position 0 so the spinner starts on "选择银行", which
        // isFormValid rejects.
        allBanks.add(0, new Pair("0", "选择银行"));
        bankAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, allBanks);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bankSp.setAdapter(bankAdapter);

        personCardList1 = (PersonCardList) findViewById(R.id.person_card_01);
        personCardList2 = (PersonCardList) findViewById(R.id.person_card_02);
        personCardList3 = (PersonCardList) findViewById(R.id.person_card_03);
        personCardList4 = (PersonCardList) findViewById(R.id.person_card_04);
        personCardList5 = (PersonCardList) findViewById(R.id.person_card_05);
        personCardList6 = (PersonCardList) findViewById(R.id.person_card_06);

        // Listeners go on the checkbox inside each row, and onCheckedChanged maps the box back to
        // its row through its grandparent's id.
        personCardList1.getCheckBox().setOnCheckedChangeListener(this);
        personCardList2.getCheckBox().setOnCheckedChangeListener(this);
        personCardList3.getCheckBox().setOnCheckedChangeListener(this);
        personCardList4.getCheckBox().setOnCheckedChangeListener(this);
        personCardList5.getCheckBox().setOnCheckedChangeListener(this);
        personCardList6.getCheckBox().setOnCheckedChangeListener(this);

        btnNext = (Button) findViewById(R.id.commit_next);
        btnNext.setOnClickListener(this);


        tvAmount = (TextView) findViewById(R.id.amount_tv);
        tvArriveDate = (TextView) findViewById(R.id.arrive_date);

        otherCardCb = (CheckBox) findViewById(R.id.other_card_cb);

        // Registered before bindData runs, so when bindCardList checks this box for a user with no
        // saved cards, the handler shows the other-card fields.
        otherCardCb.setOnCheckedChangeListener(this);

        otherCardLayout = (RelativeLayout) findViewById(R.id.other_card);
        etCardNo = (CardIdEditText) findViewById(R.id.card_number);
        etTrueName = (EditText) findViewById(R.id.person_name);
    }

    private void bindData() {

        // The hint text is a format string and receives the current balance, or "0" when the
        // balance is empty.
        tvAmount.setHint(String.format(tvAmount.getHint().toString(), (Utils.isNotEmpty(user.wallet) ? user.wallet : "0")));

        Date tmpDate = new Date();
        // "H" gives the hour without a leading zero, so a time shows as 9:05 rather than 09:05.
        SimpleDateFormat tmpDateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm");
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, DEFAULT_ARRIVE_DELTA_DATE);
        Date d = ca.getTime();
        String dateString = tmpDateFormat.format(d);
        // The label's layout text is a format string, and the date three days from now is
        // substituted into it.
        tvArriveDate.setText(String.format(tvArriveDate.getText().toString(), dateString));

        // A null list means the cards have not been fetched, so responseSuccess will call
        // bindCardList when the reply arrives. A loaded list, even an empty one, is bound at once.
        if (user.userCardList == null) {
            try {
                JSONObject json = new JSONObject();
                json.put("action", "user_card.get_all");

                JSONObject data = new JSONObject();
                json.put("data", data);
                request(json, "user_card.get_all");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
           bindCardList();
        }
    }

    private String getBankName(String bankType) {
        // Linear search with a case-insensitive key match; the first match wins and "" is returned
        // when nothing matches.
        for (Pair pair : banks) {
            if (pair.key.equalsIgnoreCase(bankType)) {
                return pair.value;
            }
        }

        return "";
    }

    private void bindCardList() {
        // Each case reveals rows 0 to n-1 and fills them with the bank name and the formatted card
        // number. A size of 0 or above 6 matches no case, so no row is changed here.
        switch (user.userCardList.size()) {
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

        // With cards, row 0 is preselected and its index is set directly. With none, checking the
        // other-card box runs onCheckedChanged, which shows the manual fields and leaves
        // personCardIndex at -1.
        if (user.userCardList.size() > 0) {
            personCardList1.setChecked(true);
            personCardIndex = 0;
        } else {
            otherCardCb.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.person_account_withdraw);
        mTitle = "提现";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_next:
                // Validation runs first and stores amount, which getFormData then reads. Nothing
                // is sent if any check fails.
                if (isFormValid()) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("action", "wallet.take_money");

                        JSONObject data = getFormData();
                        json.put("data", data);
                        request(json, "wallet.take_money");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }

    private JSONObject getFormData() {
        JSONObject json = new JSONObject();
        try {
            String id = "";
            String bankName = "";
            String cardNo = "";
            String trueName = "";
            // The other-card path sends name, number and bank name with an empty card_id. The
            // saved-card path sends only the card's id, with the other three fields empty. All
            // five keys are sent in both cases.
            if (otherCardCb.isChecked()) {
                trueName = etTrueName.getText().toString().trim();
                cardNo = etCardNo.getCardId();
                bankName = ((Pair)bankSp.getSelectedItem()).value;
            } else {
                // personCardIndex is valid here because isFormValid rejects -1 when the other-card
                // box is unchecked.
                id = user.userCardList.get(personCardIndex).id;
            }
            json.put("amount", amount);
            json.put("card_id", id);
            json.put("bank_type_name", bankName);
            json.put("true_name", trueName);
            json.put("card_no", cardNo);

        } catch(JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only the other-card box is identified by its own id. A saved row's inner checkbox sits
        // two levels below the PersonCardList, so its grandparent's id names the row.
        if (id != R.id.other_card_cb) {
            id = ((View)buttonView.getParent().getParent()).getId();
        }
        switch (id) {
            case R.id.person_card_01:
                // Mirrors the inner box's new state onto the row before deciding whether the row
                // is now selected.
                personCardList1.setChecked(isChecked);
                if (personCardList1.isChecked()) {
                    personCardList2.setChecked(false);
                    personCardList3.setChecked(false);
                    personCardList4.setChecked(false);
                    personCardList5.setChecked(false);
                    personCardList6.setChecked(false);
                    otherCardCb.setChecked(false);
                    // The index is assigned after the other boxes are cleared, because clearing
                    // otherCardCb re-enters this method and sets personCardIndex to -1. Assigning
                    // it earlier would be overwritten.
                    personCardIndex = 0;
                } else {
                    // Clearing the selected row leaves nothing chosen, and isFormValid then asks
                    // the user to pick a bank.
                    personCardIndex = -1;
                }
                // The manual card fields are hidden whether this row was checked or cleared.
                otherCardLayout.setVisibility(View.GONE);
                break;
            case R.id.person_card_02:
                personCardList2.setChecked(isChecked);
                if (personCardList2.isChecked()) {
                    personCardList1.setChecked(false);
                    personCardList3.setChecked(false);
                    personCardList4.setChecked(false);
                    personCardList5.setChecked(false);
                    personCardList6.setChecked(false);
                    otherCardCb.setChecked(false);
                    personCardIndex = 1;
                } else {
                    personCardIndex = -1;
                }
                otherCardLayout.setVisibility(View.GONE);
                break;
            case R.id.person_card_03:
                personCardList3.setChecked(isChecked);
                if (personCardList3.isChecked()) {
                    personCardList1.setChecked(false);
                    personCardList2.setChecked(false);
                    personCardList4.setChecked(false);
                    personCardList5.setChecked(false);
                    personCardList6.setChecked(false);
                    otherCardCb.setChecked(false);
                    personCardIndex = 2;
                } else {
                    personCardIndex = -1;
                }
                otherCardLayout.setVisibility(View.GONE);
                break;
            case R.id.person_card_04:
                personCardList4.setChecked(isChecked);
                if (personCardList4.isChecked()) {
                    personCardList1.setChecked(false);
                    personCardList2.setChecked(false);
                    personCardList3.setChecked(false);
                    personCardList5.setChecked(false);
                    personCardList6.setChecked(false);
                    otherCardCb.setChecked(false);
                    personCardIndex = 3;
                } else {
                    personCardIndex = -1;
                }
                otherCardLayout.setVisibility(View.GONE);
                break;
            case R.id.person_card_05:
                personCardList5.setChecked(isChecked);
                if (personCardList5.isChecked()) {
                    personCardList1.setChecked(false);
                    personCardList2.setChecked(false);
                    personCardList3.setChecked(false);
                    personCardList4.setChecked(false);
                    personCardList6.setChecked(false);
                    otherCardCb.setChecked(false);
                    personCardIndex = 4;
                } else {
                    personCardIndex = -1;
                }
                otherCardLayout.setVisibility(View.GONE);
                break;
            case R.id.person_card_06:
                personCardList6.setChecked(isChecked);
                if (personCardList6.isChecked()) {
                    personCardList1.setChecked(false);
                    personCardList2.setChecked(false);
                    personCardList3.setChecked(false);
                    personCardList4.setChecked(false);
                    personCardList5.setChecked(false);
                    otherCardCb.setChecked(false);
                    personCardIndex = 5;
                } else {
                    personCardIndex = -1;
                }
                otherCardLayout.setVisibility(View.GONE);
                break;
            case R.id.other_card_cb:
                // Mirrors the new state before the branch below reads it back through isChecked.
                otherCardCb.setChecked(isChecked);
                if (otherCardCb.isChecked()) {
                    personCardList1.setChecked(false);
                    personCardList2.setChecked(false);
                    personCardList3.setChecked(false);
                    personCardList4.setChecked(false);
                    personCardList5.setChecked(false);
                    personCardList6.setChecked(false);
                    // Only this path shows the manual fields. Every saved-row path hides them.
                    otherCardLayout.setVisibility(View.VISIBLE);
                } else {
                    otherCardLayout.setVisibility(View.GONE);
                }
                // Selecting or clearing the other-card box leaves no saved card selected (a saved
                // card that clears it records its index afterwards). isFormValid then relies on the
                // box itself to accept the choice.
                personCardIndex = -1;
                break;
        }
    }
}
