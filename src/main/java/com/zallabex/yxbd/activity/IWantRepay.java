/*
 * Shows what the user must repay next and offers an Alipay payment. init first loads the bank
 * dictionary in initView, then bindData sends "user_borrow.get_need_pay". responseSuccess turns
 * the returned "data" object into a Pay, and bindRepayInfo fills the amount, date, account and
 * tip, naming the bank through the dictionary. pay and check run Alipay PayTask calls on new
 * threads and hand their results back through mHandler, which shows a toast. pay builds its order
 * string from getOrderInfo, getOutTradeNo, sign and getSignType.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.alipay.PayResult;
import com.zallabex.yxbd.alipay.SignUtils;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.model.Pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要还款
 */
public class IWantRepay extends FormActivity {
    TextView tvRepayAmount = null;
    TextView tvRepayDate = null;
    TextView tvRepayAccount = null;
    TextView tvTip = null;
    Pay pay = null;
    /**
     * Dictionary pairs whose key is a bank type and whose value is its display name. They are
     * loaded in initView before any response is bound.
     */
    ArrayList<Pair> banks;

    /**
     * 支付宝支付业务返回码
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * SDK_PAY_FLAG messages carry the PayTask result string; SDK_CHECK_FLAG messages carry the
     * Boolean from checkAccountIfExist.
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created with the activity on the main thread, so its messages are handled there. The worker
     * threads send results here so the toasts run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw string returned by PayTask.pay; only its status picks the
                    // toast.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(IWantRepay.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(IWantRepay.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // Any other status, null included, ends here as a failure.
                        Toast.makeText(IWantRepay.this, "支付失败",
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is the Boolean from check, so the toast ends in true or false.
                    Toast.makeText(IWantRepay.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected boolean isFormValid() {
        return false;
    }

    @Override
    protected void onRequest() {

    }

    @Override
    public void responseSuccess(String action, JSONObject jsonObject) {
        try {
            switch (action) {
                case "user_borrow.get_need_pay":
                    JSONObject data = jsonObject.getJSONObject("data");

                    // getJSONObject throws instead of returning null when "data" is missing, so a
                    // missing field ends up in the catch, which shows the server error.
                    if (data != null) {
                        // Replaces the empty Pay created in init with the server values.
                        pay = new Pay(data);

                        bindRepayInfo();
                    }

                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseFailure(action);
        }
    }

    @Override
    protected void init() {
        // An empty Pay keeps pay non-null until the server answers.
        pay = new Pay();

        showLeftButton();

        initView();

        // initView runs first, so banks is loaded before a response needs getBankName.
        bindData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, as the window feature cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_iwant_repay);

        mTitle = "我要还款";

        super.onCreate(savedInstanceState);
    }

    /**
     * 支付宝支付业务
     *
     * @param v
     */
    public void pay(View v) {
        // Builds an order with a fixed subject, body and a price of 0.01.
        String orderInfo = getOrderInfo("测试的商品", "该测试商品的详细描述", "0.01");

        /**
         * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
         */
        String sign = sign(orderInfo);
        try {
            // The signature is URL-encoded in UTF-8 before it is quoted into the order; if
            // encoding throws, the raw signature is kept.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // The PayTask call runs in this Runnable on a new thread, and its result string travels
        // back as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(IWantRepay.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Queues the message onto mHandler's thread, leaving the worker thread to end.
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * check whether the device has authentication alipay account.
     * 查询终端设备是否存在支付宝认证账户
     */
    public void check(View v) {
        // Same pattern as pay: the account check runs on a new thread and posts an SDK_CHECK_FLAG
        // message.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(IWantRepay.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "" + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each field is written as key="value" and joined with &. pay then appends &sign="..." and
        // the sign type to this string.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     */
    public String getOutTradeNo() {
        // Produces ten characters: month, day, hour, minute and second.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // Keeps the first 15 characters. For example, "0315142530" plus nextInt's "-1234567890"
        // gives "0315142530-1234"; since nextInt may be negative, a minus sign can appear.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        return SignUtils.sign(content, "");
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Added by pay as the last field, naming RSA as the signature type.
        return "sign_type=\"RSA\"";
    }

    private void initView() {
        // Loads the "bank_type" dictionary that getBankName searches.
        banks = DictionaryDb.getInstance(mContext).getDicListByKeyName("bank_type");

        tvRepayAmount = (TextView) findViewById(R.id.repay_amount);
        tvRepayDate = (TextView) findViewById(R.id.repay_date);
        tvRepayAccount = (TextView) findViewById(R.id.repay_account);
        tvTip = (TextView) findViewById(R.id.tip_tv);
    }

    private void bindData() {
        try {
            JSONObject object = new JSONObject();

            object.put("action", "user_borrow.get_need_pay");

            JSONObject obj = new JSONObject();

            object.put("data", obj);

            // The data object is empty, so the request carries only the action.
            request(object, "user_borrow.get_need_pay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindRepayInfo() {
        // With no Pay at all, every field shows its placeholder.
        if (pay != null) {
            if (Utils.isNotEmpty(pay.borrow_amount)) {
                tvRepayAmount.setText(pay.borrow_amount);
            } else {
                tvRepayAmount.setText("暂无应还款金额");
            }

            // The date, tip and account depend on collect_time alone. With it, the account line is
            // built from the bank name and Utils.transferCardNo(card_no); without it, date and
            // account show "-" and the tip is hidden.
            if (Utils.isNotEmpty(pay.collect_time)) {
                tvRepayDate.setText(pay.collect_time);
                // The tip's current text serves as a format pattern, and collect_time is placed
                // into it.
                tvTip.setText(String.format(tvTip.getText().toString(), pay.collect_time));
                tvTip.setVisibility(View.VISIBLE);
                tvRepayAccount.setText(getBankName(pay.bank_type) + " " + Utils.transferCardNo(pay.card_no));
            } else {
                tvRepayDate.setText("-");
                tvRepayAccount.setText("-");
                tvTip.setVisibility(View.GONE);
            }
        } else {
            tvRepayAmount.setText("暂无应还款金额");
            tvRepayDate.setText("-");
            tvRepayAccount.setText("-");
            tvTip.setVisibility(View.GONE);
        }
    }

    private String getBankName(String bankType) {
        // Matches the dictionary key case-insensitively, and the first match wins. An unknown type
        // gives an empty name, so the account line starts with a space before the card text.
        for (Pair pair : banks) {
            if (pair.key.equalsIgnoreCase(bankType)) {
                return pair.value;
            }
        }

        return "";
    }
}
