package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zallabex.yxbd.common.Encryption;
import com.zallabex.yxbd.update.UpdateManager;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's loan server, which can't be had: a small working replacement written from the app's callers
 * (shared/server-api.md). It runs in the same JVM on 127.0.0.1 (a free port) and speaks the app's protocol through the
 * app's own Encryption: a POST body is the DES text of {"action", "data"} under the default key, or under the key of
 * the user of `?sid=`; the reply {"error_code", "data"} goes back under the key the request used.
 * The SMS gateway is a device: each code is printed and kept for {@link #lastSms}. What the back office does is offered
 * as operator calls (register, setLimit, loanStep, payOut, endLoan, creditWallet, postMessage, publishUpdate,
 * setAds); nothing changes state by itself. Its reference data are the app's own asset files (yx_areas.json,
 * yx_dictionary.json, yx_school.json) and the adverts beside it (ad1.png, ad2.png), read at start by path from the
 * project root; each data version is the MD5 of its file's text.
 */
public class LoanServer implements HttpHandler {

    public static final String DEFAULT_KEY = "YOUR_KEY";
    static final String DATA_DIR = "src/main/assets/";
    static final String AD_DIR = "stubs/server/";
    static final String[] ADS = {"ad1.png", "ad2.png"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("system.get_server_list", "system.check_update",
            "system.get_business_info", "ad.get_all", "area.get_version", "area.get_all", "dictionary.get_version",
            "dictionary.get_all", "school.get_version", "school.get_all", "user.reg_sms", "user.check_reg_sms",
            "user.login", "user.get_password_sms", "user.check_get_password_sms"));
    /** The fields each user.save_NAME_info stores (job_type: user.select_job_type); its status is NAME_check. */
    static final Map<String, String> SECTIONS = new LinkedHashMap<>();
    static {
        SECTIONS.put("id_card", "user_pic id_card_pic_front id_card_pic_back true_name id_card_no");
        SECTIONS.put("job_type", "job_type social_security_no social_security_pic social_security_pic1 "
                + "social_security_pic2 social_security_pic3 social_security_pic4 student_id_card_no student_id_card_pic");
        SECTIONS.put("company", "company_name company_type company_tel company_pos income degree company_province_id "
                + "company_city_id company_area_id company_address");
        SECTIONS.put("live", "live_house_type live_address_pic live_house_price live_house_bank_pay area_id address");
        SECTIONS.put("contact", "contact_relation contact_name contact_phone bak_contact_relation bak_contact_name "
                + "bak_contact_phone urgent_contact_relation urgent_contact_name urgent_contact_phone");
        SECTIONS.put("phone_detail", "phone_detail_pic phone_detail_pic2 phone_detail_pic3 phone_detail_pic4 phone_password");
        SECTIONS.put("credit", "credit_pic credit_pic2 credit_pic3 credit_pic4");
        SECTIONS.put("money", "money_pic money_pic2 money_pic3 money_pic4");
        SECTIONS.put("school", "school_province_id school_city_id school_area_id school_id school_address");
        SECTIONS.put("qq", "qq");
        SECTIONS.put("weixin", "weixin");
        SECTIONS.put("ali", "alipay_no taobao_pic zhima_pic alipay_true_name_pic");
        SECTIONS.put("study", "study_pic1 study_pic2 study_pic3 study_pic4");
        SECTIONS.put("car", "car_pic");
        SECTIONS.put("marriage_certificate", "marriage_certificate_pic");
        SECTIONS.put("credit_card", "credit_card_first credit_card_second");
    }
    /** The other keys of model/User.loadData that a user holds; the figures (limit, wallet, ...) are worked out. */
    static final String OTHER_FIELDS = "id phone username sex head_pic photo_check photo_check_msg company_check_msg "
            + "contact_check_msg city_id province_id live_tel house_pic house_check job_pic job_check";

    static class User {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<JSONObject> cards = new ArrayList<>(), walletLog = new ArrayList<>(), takeLog = new ArrayList<>(),
                messages = new ArrayList<>();
        String password;
        int limit;
        BigDecimal wallet = BigDecimal.ZERO;

        String key() {
            return (password + "00000000").substring(0, 8);
        }
    }

    static class Loan {
        final JSONArray steps = new JSONArray();
        User user;
        JSONObject card;
        int amount, day;
        String borrowTime, collectTime = "";
        boolean ended;
    }

    private final HttpServer http;
    private final String areas, dictionary, schools;
    private final Map<String, String> areaParent = new HashMap<>();
    private final Map<String, String[]> dict = new HashMap<>();
    private final Map<String, User> users = new HashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sms = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>(), ads = new HashMap<>();
    private final List<Loan> loans = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;
    private int updateCode;
    private String updateName, updateInfo;
    private byte[] updateApk;
    private String[] adverts = ADS;

    private LoanServer() throws Exception {
        areas = new String(Files.readAllBytes(Paths.get(DATA_DIR + "yx_areas.json")), StandardCharsets.UTF_8);
        dictionary = new String(Files.readAllBytes(Paths.get(DATA_DIR + "yx_dictionary.json")), StandardCharsets.UTF_8);
        schools = new String(Files.readAllBytes(Paths.get(DATA_DIR + "yx_school.json")), StandardCharsets.UTF_8);
        JSONArray rows = new JSONArray(areas);
        for (int i = 0; i < rows.length(); i++) {
            areaParent.put(rows.getJSONObject(i).getString("id"), rows.getJSONObject(i).getString("parent_id"));
        }
        rows = new JSONArray(dictionary);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            dict.put(row.getString("id"), new String[]{row.getString("key_name"), row.getString("value")});
        }
        for (String ad : ADS) {
            ads.put(ad, Files.readAllBytes(Paths.get(AD_DIR + ad)));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
    }

    public static LoanServer start() throws Exception {
        LoanServer server = new LoanServer();
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- operator calls ----

    /** Creates an account as user.check_reg_sms does. */
    public synchronized void register(String phone, String password) {
        User u = new User();
        for (Map.Entry<String, String> section : SECTIONS.entrySet()) {
            for (String key : section.getValue().split(" ")) {
                u.fields.put(key, "");
            }
            u.fields.put(section.getKey() + "_check", "");
        }
        for (String key : OTHER_FIELDS.split(" ")) {
            u.fields.put(key, "");
        }
        u.fields.put("id", String.valueOf(nextId++));
        u.fields.put("phone", phone);
        u.password = password;
        users.put(phone, u);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    /** Ends the user's sessions, as when they expire: a request with one of their sids gets error_code 1. */
    public synchronized void endSessions(String phone) {
        sessions.values().removeIf(user(phone)::equals);
    }

    public synchronized void setLimit(String phone, int limitMoney) {
        user(phone).limit = limitMoney;
    }

    /** Adds a passed or failed step to the user's loan in progress. */
    public synchronized void loanStep(String phone, String content, boolean pass) {
        doing(phone).steps.put(step(content, pass));
    }

    /** Pays the loan in progress out to its card: it is now due borrow_day days from today. */
    public synchronized void payOut(String phone) {
        Loan loan = doing(phone);
        loan.collectTime = LocalDateTime.now().plusDays(loan.day).format(TIME);
        String cardNo = loan.card.optString("card_no");
        loan.steps.put(step("已放款至尾号" + cardNo.substring(cardNo.length() - 4) + "的银行卡", true));
    }

    /** Ends (settles or closes) the loan in progress; it moves to the history. */
    public synchronized void endLoan(String phone) {
        doing(phone).ended = true;
    }

    public synchronized void creditWallet(String phone, String amount, String memo) {
        User u = user(phone);
        u.wallet = u.wallet.add(new BigDecimal(amount));
        u.walletLog.add(0, row("memo", memo, "write_time", now(), "amount", money(new BigDecimal(amount))));
    }

    public synchronized void postMessage(String phone, String content) {
        user(phone).messages.add(0, row("content", content, "write_time", now(), "is_read", "0"));
    }

    /** Offers a newer package: system.check_update answers it to any ver_code below verCode, as a tip update. */
    public synchronized void publishUpdate(int verCode, String verName, String updateInfo, byte[] apk) {
        this.updateCode = verCode;
        this.updateName = verName;
        this.updateInfo = updateInfo;
        this.updateApk = apk;
    }

    /** The adverts ad.get_all lists, of the pictures beside this file (ADS at start); none is allowed. */
    public synchronized void setAds(String... names) {
        this.adverts = names;
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            if (ex.getRequestURI().getQuery() != null) {
                for (String part : ex.getRequestURI().getQuery().split("&")) {
                    int eq = part.indexOf('=');
                    q.put(eq < 0 ? part : part.substring(0, eq), eq < 0 ? "" : part.substring(eq + 1));
                }
            }
            if (path.equals("/img")) {
                User u = sessions.get(q.get("sid"));
                send(ex, 200, u != null && u.fields.containsValue(q.get("f")) ? pictures.get(q.get("f")) : null, "image/jpeg");
            } else if (path.startsWith("/ad/")) {
                send(ex, 200, ads.get(path.substring(4)), "image/png");
            } else if (updateApk != null && path.equals(updatePath())) {
                String range = ex.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
                send(ex, from > 0 ? 206 : 200, Arrays.copyOfRange(updateApk, Math.min(from, updateApk.length),
                        updateApk.length), "application/vnd.android.package-archive");
            } else if ("POST".equals(ex.getRequestMethod())) {
                api(ex, q);
            } else {
                send(ex, 404, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Map<String, String> q) throws Exception {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        User user = null;
        String key = DEFAULT_KEY;
        if (q.containsKey("sid")) {
            user = sessions.get(q.get("sid"));
            if (user == null) {
                reply(ex, DEFAULT_KEY, row("error_code", 1));
                return;
            }
            key = user.key();
        }
        JSONObject request;
        try {
            request = new JSONObject(Encryption.decryptDES(key, body));
        } catch (Exception e) {
            if (user != null) {
                // Not the key of this session's user (the password changed): the session is over.
                reply(ex, DEFAULT_KEY, row("error_code", 1));
            } else if (q.containsKey("system.check_update")) {
                reply(ex, key, row("error_code", 0, "data", row("resultCode", UpdateManager.RESULT_INVALID_ARGS)));
            } else {
                send(ex, 400, null, null);
            }
            return;
        }
        String action = request.optString("action");
        JSONObject data = request.optJSONObject("data") != null ? request.optJSONObject("data") : new JSONObject();
        if (user == null && !PUBLIC.contains(action)) {
            reply(ex, key, row("error_code", 1));
            return;
        }
        Object answer = answer(action, data, user);
        if (answer == null) {
            send(ex, 400, null, null);
        } else {
            reply(ex, key, row("error_code", 0, "data", answer));
        }
    }

    private Object answer(String action, JSONObject data, User user) throws Exception {
        String phone = data.optString("phone");
        switch (action) {
            case "system.get_server_list":
                return new JSONArray().put(row("ip", "127.0.0.1:" + port()));
            case "system.check_update": {
                JSONObject app = data.optJSONObject("app_info");
                if (app == null || !app.has("ver_code")) {
                    return row("resultCode", UpdateManager.RESULT_INVALID_ARGS);
                }
                if (updateApk == null || app.optInt("ver_code") >= updateCode) {
                    return row("resultCode", UpdateManager.RESULT_NO_UPDATE);
                }
                return row("resultCode", UpdateManager.RESULT_UPDATE, "resultMsg", row("verCode",
                        String.valueOf(updateCode), "verName", updateName, "updateInfo", updateInfo, "packUrl",
                        url() + updatePath(), "packSize", updateApk.length, "updateType", 2, "md5", md5(updateApk),
                        "updateTipInterval", 0));
            }
            case "system.get_business_info": {
                JSONArray list = new JSONArray();
                int paid = 0;
                for (Loan loan : loans) {
                    if (!loan.collectTime.isEmpty()) {
                        paid++;
                    }
                    if (list.length() < 10) {
                        list.put(row("borrow_time", loan.borrowTime, "true_name", loan.user.fields.get("true_name"),
                                "borrow_amount", String.valueOf(loan.amount)));
                    }
                }
                return row("count", String.valueOf(paid), "borrow_list", list);
            }
            case "ad.get_all": {
                JSONArray list = new JSONArray();
                for (String ad : adverts) {
                    list.put(row("img_url", url() + "/ad/" + ad, "link_address", ""));
                }
                return list;
            }
            case "area.get_version":
                return md5(areas.getBytes(StandardCharsets.UTF_8));
            case "area.get_all":
                return new JSONArray(areas);
            case "dictionary.get_version":
                return md5(dictionary.getBytes(StandardCharsets.UTF_8));
            case "dictionary.get_all":
                return new JSONArray(dictionary);
            case "school.get_version":
                return md5(schools.getBytes(StandardCharsets.UTF_8));
            case "school.get_all":
                return new JSONArray(schools);
            case "user.reg_sms":
                if (!phone.matches("1\\d{10}")) {
                    return result(false, "手机号码格式不正确");
                }
                if (users.containsKey(phone)) {
                    return result(false, "该手机号已注册");
                }
                return sendSms("reg", phone);
            case "user.check_reg_sms":
                if (users.containsKey(phone)) {
                    return result(false, "该手机号已注册");
                }
                if (data.optString("password").isEmpty()) {
                    return result(false, "请输入密码");
                }
                if (!checkCode("reg", phone, data.optString("check_code"))) {
                    return result(false, "验证码错误");
                }
                register(phone, data.optString("password"));
                return result(true, "").put("sid", newSession(users.get(phone)));
            case "user.login": {
                User u = users.get(phone);
                if (u == null || !md5(u.password.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(data.optString("password"))) {
                    return result(false, "手机号或密码错误");
                }
                return result(true, "").put("sid", newSession(u));
            }
            case "user.get_password_sms":
                if (!users.containsKey(phone)) {
                    return result(false, "该手机号未注册");
                }
                return sendSms("password", phone);
            case "user.check_get_password_sms":
                if (!users.containsKey(phone)) {
                    return result(false, "该手机号未注册");
                }
                if (data.optString("password").isEmpty()) {
                    return result(false, "请输入新密码");
                }
                if (!checkCode("password", phone, data.optString("check_code"))) {
                    return result(false, "验证码错误");
                }
                users.get(phone).password = data.optString("password");
                return result(true, "");
            case "user.get_all_info": {
                int unread = 0;
                for (JSONObject message : user.messages) {
                    if (message.optString("is_read").equals("0")) {
                        unread++;
                    }
                }
                return new JSONObject(user.fields).put("info_percent", percent(user))
                        .put("limit_money", String.valueOf(user.limit)).put("wallet", money(user.wallet))
                        .put("unread_msg_count", String.valueOf(unread)).put("img_host", url() + "/img")
                        .put("can_borrow_amount", current(user) == null ? String.valueOf(user.limit) : "0");
            }
            case "user.get_limit_money_and_info_percent":
                return row("info_percent", percent(user), "limit_money", String.valueOf(user.limit), "wallet",
                        money(user.wallet));
            case "user.set_head":
                if (data.optString("head_pic").isEmpty()) {
                    return result(false, "请选择头像");
                }
                user.fields.put("head_pic", picture(user, "head_pic", data.optString("head_pic")));
                return result(true, "");
            case "user.select_job_type":
                if (!dictKey(data.optString("job_type")).equals("job_type")) {
                    return result(false, "请选择职业类型");
                }
                // The job type alone is a choice; with its proof fields it is a submitted section.
                save(user, "job_type", data, data.length() > 1);
                return result(true, "");
            case "user_card.get_all":
                return new JSONArray(user.cards);
            case "user_card.our_bind_card_sms":
                if (!data.optString("card_no").matches("\\d{16,}")) {
                    return result(false, "请正确填写银行卡号");
                }
                if (!data.optString("bank_phone").matches("1\\d{10}")) {
                    return result(false, "请正确填写银行预留手机号");
                }
                return sendSms("card" + data.optString("card_no"), data.optString("bank_phone"));
            case "user_card.our_bind_card": {
                JSONObject c = data.optJSONObject("bind_card_info") != null ? data.optJSONObject("bind_card_info") : new JSONObject();
                String cardNo = c.optString("card_no");
                if (!dictKey(c.optString("bank_type")).equals("bank_type")) {
                    return result(false, "请选择银行");
                }
                if (card(user, cardNo, "card_no") != null) {
                    return result(false, "该银行卡已绑定");
                }
                if (!checkCode("card" + cardNo, c.optString("bank_phone"), c.optString("check_code"))) {
                    return result(false, "验证码错误");
                }
                String id = String.valueOf(nextId++);
                user.cards.add(row("id", id, "user_id", user.fields.get("id"), "card_no", cardNo, "bank_phone",
                        c.optString("bank_phone"), "bank_type", c.optString("bank_type"), "bank_time", now()));
                return result(true, "").put("card_id", id);
            }
            case "user_borrow.get_doing_count":
                return current(user) == null ? 0 : 1;
            case "user_borrow.get_doing_status":
                return current(user) == null ? new JSONArray() : current(user).steps;
            case "user_borrow.get_need_pay": {
                Loan loan = current(user);
                if (loan == null || loan.collectTime.isEmpty()) {
                    return new JSONObject();
                }
                return row("borrow_amount", String.valueOf(loan.amount), "collect_time", loan.collectTime,
                        "bank_type", loan.card.optString("bank_type"), "card_no", loan.card.optString("card_no"));
            }
            case "user_borrow.get_ended_by_page": {
                List<JSONObject> ended = new ArrayList<>();
                for (Loan loan : loans) {
                    if (loan.user == user && loan.ended) {
                        String bankType = loan.card.optString("bank_type");
                        ended.add(row("borrow_amount", String.valueOf(loan.amount), "borrow_day",
                                String.valueOf(loan.day), "card_no", loan.card.optString("card_no"), "borrow_time",
                                loan.borrowTime, "collect_time", loan.collectTime, "bank_type", bankType, "bank_name",
                                dict.get(bankType)[1]));
                    }
                }
                return new JSONArray(page(ended, data));
            }
            case "user_borrow.borrow_sms":
                if (current(user) != null) {
                    return result(false, "您已申请借款，请查询进度");
                }
                return sendSms("borrow", user.fields.get("phone"));
            case "user_borrow.borrow": {
                int amount = data.optInt("borrow_amount"), day = data.optInt("borrow_day");
                JSONObject card = card(user, data.optString("card_id"), "id");
                if (current(user) != null) {
                    return result(false, "您已申请借款，请查询进度");
                }
                if (amount <= 0 || amount > user.limit) {
                    return result(false, "借款金额须在可借额度之内");
                }
                if (day <= 0) {
                    return result(false, "请选择借款天数");
                }
                if (card == null) {
                    return result(false, "请选择收款银行卡");
                }
                if (!checkCode("borrow", user.fields.get("phone"), data.optString("check_code"))) {
                    return result(false, "验证码错误");
                }
                Loan loan = new Loan();
                loan.user = user;
                loan.card = card;
                loan.amount = amount;
                loan.day = day;
                loan.borrowTime = now();
                loan.steps.put(step("提交借款申请", true));
                loans.add(0, loan);
                return result(true, "");
            }
            case "wallet.take_money": {
                BigDecimal amount;
                try {
                    amount = new BigDecimal(data.optString("amount"));
                } catch (NumberFormatException e) {
                    return result(false, "请正确输入提取金额");
                }
                if (amount.signum() <= 0 || amount.scale() > 2) {
                    return result(false, "请正确输入提取金额");
                }
                if (amount.compareTo(user.wallet) > 0) {
                    return result(false, "提取金额不能大于零钱余额");
                }
                JSONObject card = card(user, data.optString("card_id"), "id");
                String cardNo = card != null ? card.optString("card_no") : data.optString("card_no");
                if (card == null && (!cardNo.matches("\\d{16,}") || data.optString("true_name").isEmpty()
                        || data.optString("bank_type_name").isEmpty())) {
                    return result(false, "请选择要入账的银行");
                }
                user.wallet = user.wallet.subtract(amount);
                user.takeLog.add(0, row("status", "处理中", "write_time", now(), "amount", money(amount), "card_no", cardNo));
                user.walletLog.add(0, row("memo", "提现", "write_time", now(), "amount", money(amount.negate())));
                return result(true, "");
            }
            case "wallet.get_take_list_by_page":
                return new JSONArray(page(user.takeLog, data));
            case "wallet.get_log_by_page":
                return new JSONArray(page(user.walletLog, data));
            case "user_msg.get_by_page": {
                // Sent as they were, then read.
                JSONArray list = new JSONArray();
                for (JSONObject message : page(user.messages, data)) {
                    list.put(new JSONObject(message.toString()));
                    message.put("is_read", "1");
                }
                return list;
            }
            default:
                String name = action.startsWith("user.save_") && action.endsWith("_info")
                        ? action.substring(10, action.length() - 5) : "";
                if (!SECTIONS.containsKey(name) || name.equals("job_type")) {
                    return null;
                }
                if (data.optJSONObject(name + "_info") == null) {
                    return result(false, "请填写资料");
                }
                save(user, name, data.optJSONObject(name + "_info"), true);
                return result(true, "");
        }
    }

    /** Stores a section's fields; a picture arrives as Base64 ("" keeps the one stored) and is kept by file name. */
    private void save(User user, String name, JSONObject src, boolean submitted) {
        for (String key : SECTIONS.get(name).split(" ")) {
            if (!src.has(key)) {
                continue;
            }
            String value = src.optString(key);
            if (!key.contains("_pic")) {
                user.fields.put(key, value);
            } else if (!value.isEmpty()) {
                user.fields.put(key, picture(user, key, value));
            }
        }
        if (name.equals("live")) {
            // The app sends the district; its city and province follow from the area table.
            user.fields.put("city_id", areaParent.getOrDefault(user.fields.get("area_id"), ""));
            user.fields.put("province_id", areaParent.getOrDefault(user.fields.get("city_id"), ""));
        }
        if (submitted) {
            user.fields.put(name + "_check", "0");
        }
    }

    private String picture(User user, String key, String base64) {
        String name = user.fields.get("id") + "_" + key + "_" + nextId++ + ".jpg";
        pictures.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    private String percent(User user) {
        int filled = 0;
        for (String name : SECTIONS.keySet()) {
            if (!user.fields.get(name + "_check").isEmpty()) {
                filled++;
            }
        }
        return String.valueOf(filled * 100 / SECTIONS.size());
    }

    private JSONObject sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + phone, code);
        sms.put(phone, code);
        System.out.println("[LoanServer] SMS to " + phone + ": " + code);
        return result(true, "");
    }

    /** A code is good once, for what and to whom it was sent. */
    private boolean checkCode(String purpose, String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(purpose + phone)) && codes.remove(purpose + phone) != null;
    }

    private String newSession(User user) {
        String sid = new BigInteger(128, random).toString(16);
        sessions.put(sid, user);
        return sid;
    }

    private Loan current(User user) {
        for (Loan loan : loans) {
            if (loan.user == user && !loan.ended) {
                return loan;
            }
        }
        return null;
    }

    private static JSONObject card(User user, String value, String field) {
        for (JSONObject card : user.cards) {
            if (card.optString(field).equals(value)) {
                return card;
            }
        }
        return null;
    }

    private String dictKey(String id) {
        return dict.containsKey(id) ? dict.get(id)[0] : "";
    }

    private User user(String phone) {
        if (!users.containsKey(phone)) {
            throw new IllegalArgumentException("no user " + phone);
        }
        return users.get(phone);
    }

    private Loan doing(String phone) {
        Loan loan = current(user(phone));
        if (loan == null) {
            throw new IllegalStateException("no loan in progress for " + phone);
        }
        return loan;
    }

    private String updatePath() {
        return "/update/yxbd_" + updateCode + ".apk";
    }

    /** Rows start .. start + count - 1 of a list kept newest first. */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject data) {
        int from = Math.min(rows.size(), Math.max(0, data.optInt("start")));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, data.optInt("count"))));
    }

    private static JSONObject step(String content, boolean pass) {
        return row("content", content, "do_time", now(), "is_pass", pass ? "1" : "0");
    }

    private static JSONObject result(boolean success, String msg) {
        return row("success", success, "msg", msg);
    }

    private static JSONObject row(Object... keyValues) {
        JSONObject row = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                row.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return row;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String money(BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static void reply(HttpExchange ex, String key, JSONObject json) throws Exception {
        send(ex, 200, Encryption.encryptDES(key, json.toString()).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(status == 200 ? 404 : status, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
