/*
 * Runs the startup sequence behind a loading dialog. It resolves the API server, checks for an app
 * update, then brings the local area, dictionary and school tables up to date before posting to
 * mHandler. Each step is an asynchronous request whose reply arrives in responseSuccess, keyed by
 * its action string, and that handler issues the next request, so the steps run strictly in order:
 * server list, update check, area, dictionary, school. On first run the bundled JSON assets are
 * copied into a private json directory, and the MD5 of each becomes its local version. A server
 * version that differs triggers a full download that overwrites the file and reloads the table. A
 * separate login chain fetches session, profile and card data and reports success or failure
 * through the same handler.
 */
package com.zallabex.yxbd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.zallabex.yxbd.R;
import com.zallabex.yxbd.activity.base.BaseActivity;
import com.zallabex.yxbd.activity.base.FormActivity;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.common.AreaDb;
import com.zallabex.yxbd.common.DialogType;
import com.zallabex.yxbd.common.DictionaryDb;
import com.zallabex.yxbd.common.Encryption;
import com.zallabex.yxbd.common.LocalUserData;
import com.zallabex.yxbd.common.SchoolDb;
import com.zallabex.yxbd.common.Utils;
import com.zallabex.yxbd.model.Area;
import com.zallabex.yxbd.model.Dictionary;
import com.zallabex.yxbd.model.School;
import com.zallabex.yxbd.net.HttpUtil;
import com.zallabex.yxbd.net.UrlConfig;
import com.zallabex.yxbd.update.UpdateManager;
import com.zallabex.yxbd.util.DialogHelper;
import com.zallabex.yxbd.util.NetHelper;
import com.zallabex.yxbd.util.PackUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends FormActivity {

	/**
	 * File names used both for the bundled assets and for the copies kept under jsonRootDir.
	 */
	public final static String JSON_FILE_AREA = "yx_areas.json";
	public final static String JSON_FILE_DICTIONARY = "yx_dictionary.json";
	public final static String JSON_FILE_SCHOOL = "yx_school.json";

	/**
	 * Codes posted to mHandler: one when the data check finishes after the school step, and one
	 * each for the end of the login chain on success or failure.
	 */
	public final static int MESSAGE_CHECK_DATA_SUCCESS = 1;
	public final static int MESSAGE_AUTO_LOGIN_SUCCESS = 2;
	public final static int MESSAGE_AUTO_LOGIN_FAILURE = 3;

	private UpdateManager updateManager;

	/**
	 * Created in init; responseSuccess posts to it, so init must run before any reply reaches the
	 * school or login steps.
	 */
	public Handler mHandler = null;
	/**
	 * Directory files/json that every load, copy and write method resolves its file against; it is
	 * null until init assigns it.
	 */
	public File jsonRootDir = null;

	private boolean isCheckOver = false;
	private int currentServerIndex = 0;

	/**
	 * Rebuilds the area table from the area file unless LocalUserData already flags it as loaded.
	 * The table is cleared first, then the whole file is read into one buffer sized by
	 * available(), parsed as a JSON array of objects with id, name and parent_id, and imported in
	 * one batch. An I/O or parse error is only printed, and the table stays cleared for this run.
	 */
	private void loadAreaInfo() {
		if (LocalUserData.areaDbAlready() == false) {
			AreaDb.getInstance(YxbdApp.getContext()).clearData();
			try {
				InputStream in = new FileInputStream(new File(jsonRootDir,
						JSON_FILE_AREA));
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				in.close();
				String json = EncodingUtils.getString(buffer, HTTP.UTF_8);
				JSONArray arr = new JSONArray(json);
				ArrayList<Area> areaList = new ArrayList<Area>(arr.length());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject temp = (JSONObject) arr.get(i);
					String id = temp.getString("id");
					String name = temp.getString("name");
					String parentId = temp.getString("parent_id");
					areaList.add(new Area(id, name, parentId));
				}
				AreaDb.getInstance(YxbdApp.getContext()).importData(areaList);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as loadAreaInfo, but for the dictionary file. Each entry needs id, key_name and
	 * value, and a missing key throws JSONException, which aborts the whole import.
	 */
	private void loadDictionaryInfo() {
		if (LocalUserData.dictionaryDbAlready() == false) {
			DictionaryDb.getInstance(YxbdApp.getContext()).clearData();
			try {
				InputStream in = new FileInputStream(new File(jsonRootDir,
						JSON_FILE_DICTIONARY));
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				in.close();
				String json = EncodingUtils.getString(buffer, HTTP.UTF_8);
				JSONArray arr = new JSONArray(json);
				ArrayList<Dictionary> dicList = new ArrayList<Dictionary>(
						arr.length());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject temp = (JSONObject) arr.get(i);
					String id = temp.getString("id");
					String keyName = temp.getString("key_name");
					String value = temp.getString("value");
					dicList.add(new Dictionary(id, keyName, value));
				}
				DictionaryDb.getInstance(YxbdApp.getContext())
						.importData(dicList);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same steps for the school file, with entries keyed id, city_id and school_name.
	 */
	private void loadSchoolInfo() {
		if (LocalUserData.schoolDbAlready() == false) {
			SchoolDb.getInstance(YxbdApp.getContext()).clearData();
			try {
				InputStream in = new FileInputStream(new File(jsonRootDir,
						JSON_FILE_SCHOOL));
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				in.close();
				String json = EncodingUtils.getString(buffer, HTTP.UTF_8);
				JSONArray arr = new JSONArray(json);
				ArrayList<School> schoolList = new ArrayList<School>(
						arr.length());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject temp = (JSONObject) arr.get(i);
					String id = temp.getString("id");
					String cityId = temp.getString("city_id");
					String schoolName = temp.getString("school_name");
					schoolList.add(new School(id, cityId, schoolName));
				}
				SchoolDb.getInstance(YxbdApp.getContext())
						.importData(schoolList);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for its area version; the reply is handled under area.get_version in
	 * responseSuccess.
	 */
	private void checkAreaVersion() {
		try {
			JSONObject areaGetVersionObj = new JSONObject();
			areaGetVersionObj.put("action", "area.get_version");
			areaGetVersionObj.put("data", new JSONObject());
			request(areaGetVersionObj, "area.get_version", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second link of the data chain, reached only after the area step has loaded its table.
	 */
	private void checkDicVersion() {
		try {
			JSONObject dictionaryGetVersionObj = new JSONObject();
			dictionaryGetVersionObj.put("action", "dictionary.get_version");
			dictionaryGetVersionObj.put("data", new JSONObject());
			request(dictionaryGetVersionObj, "dictionary.get_version", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Third link; its reply handler is the one that posts MESSAGE_CHECK_DATA_SUCCESS.
	 */
	private void checkSchoolVersion() {
		try {
			JSONObject dictionaryGetVersionObj = new JSONObject();
			dictionaryGetVersionObj.put("action", "school.get_version");
			dictionaryGetVersionObj.put("data", new JSONObject());
			request(dictionaryGetVersionObj, "school.get_version", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seeds the dictionary file from the bundled asset only when no copy exists yet, so a file
	 * downloaded later is never replaced by the asset. The local version is set to the MD5 of the
	 * asset text, and the dictionary.get_version reply compares the server version against it.
	 */
	private void copyDictionaryJsonFileFromAsset() {
		try {
			File file = new File(jsonRootDir, JSON_FILE_DICTIONARY);
			if (file.exists() == false) {
				InputStream in = getResources().getAssets()
						.open(JSON_FILE_DICTIONARY);
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				in.close();
				String result = EncodingUtils.getString(buffer, HTTP.UTF_8);
				String dictionaryVersion = Utils.MD5(result);
				LocalUserData.setDictionaryVersion(dictionaryVersion);
				writeDictionaryFile(result);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same seeding for the area file and the area version.
	 */
	private void copyAreaJsonFileFromAsset() {
		try {
			File file = new File(jsonRootDir, JSON_FILE_AREA);
			if (file.exists() == false) {
				InputStream in = getResources().getAssets().open(JSON_FILE_AREA);
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				in.close();
				String result = EncodingUtils.getString(buffer, HTTP.UTF_8);
				String areaVersion = Utils.MD5(result);
				LocalUserData.setAreaVersion(areaVersion);
				writeAreaFile(result);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same seeding for the school file and the school version.
	 */
	private void copySchoolJsonFileFromAsset() {
		try {
			File file = new File(jsonRootDir, JSON_FILE_SCHOOL);
			if (file.exists() == false) {
				InputStream in = getResources().getAssets()
						.open(JSON_FILE_SCHOOL);
				int lenght = in.available();
				byte[] buffer = new byte[lenght];
				in.read(buffer);
				in.close();
				String result = EncodingUtils.getString(buffer, HTTP.UTF_8);
				String schoolVersion = Utils.MD5(result);
				LocalUserData.setSchoolVersion(schoolVersion);
				writeSchoolFile(result);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void init() {
		mHandler = new LoadHandler(this);
		jsonRootDir = new File(getFilesDir(), "json");
		if (jsonRootDir.exists() == false) {
			jsonRootDir.mkdirs();
		}
		copyAreaJsonFileFromAsset();
		copyDictionaryJsonFileFromAsset();
		copySchoolJsonFileFromAsset();
		new Thread(new JobDbThread(this)).start();
		new Thread() {
			@Override
			public void run() {
				startUMengService();
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		super.onCreate(savedInstanceState);
		createDialog(DialogType.DIALOG_TYPE_LOADING, -1);
		getServerList();
	}

	/**
	 * Requests the server list and sends the app version string in data. The other branch takes
	 * the production URL from UrlConfig and starts the update check directly.
	 */
	private void getServerList() {
		if ("production".equalsIgnoreCase("production")) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("action", "system.get_server_list");
				JSONObject data = new JSONObject();
				data.put("version", "1.0.3");
				obj.put("data", data);
				request(obj, "system.get_server_list", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			HttpUtil.API_URL = UrlConfig.SERVER_URL_MAP.get("production");
			checkUpdate();
		}
	}

	/**
	 * Continues the chain after the update check. If there is no update, or the user dismisses an
	 * optional one, the area check begins. Cancelling a forced update or a download ends the
	 * process.
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {

		@Override
		public void onUpdateCheckCompleted(boolean isHasUpdate) {
			// When an update is available nothing starts here, so the data chain waits for one of
			// the other callbacks.
			if (isHasUpdate == false) {
				// 版本更新在线检查，如果没有新版本， 则继续检查地域信息
				checkAreaVersion();
			}
		}

		@Override
		public void onTipUpdateCancel() {
			checkAreaVersion();
		}

		@Override
		public void onForceUpdateCancel() {
			System.exit(0);
		}

		@Override
		public void onDownloadCompleted(boolean isOk) {

		}

		@Override
		public void onDownloadCanceled() {
			System.exit(0);
		}
	};

	/**
	 * Starts the update check against the current HttpUtil.API_URL, so checkServerList must have
	 * set that URL first. Without a network connection only an alert is shown, and no later step
	 * in the chain runs.
	 */
	private void checkUpdate() {
		if (NetHelper.checkNetWorkStatus(this)) {
			updateManager = new UpdateManager(this, appUpdateCb);
			updateManager.setCheckUrl(HttpUtil
					.getFullUrl("system.check_update"));
			updateManager.setRequestData(getUpdateRequestData());
			updateManager.checkUpdate();
		} else {
			DialogHelper.Alert(this, "提示", "网络未连接，请检查网络", "确定", null);
		}
	}

	private void startUMengService() {
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(false);
	}

	/**
	 * 获取版本升级判断时请求的数据
	 */
	private String getUpdateRequestData() {
		// Returns an empty string if building or encrypting fails. Otherwise it returns the
		// DES-encrypted JSON of action system.check_update, carrying the app id, channel and
		// version code.
		String requestData = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("action", "system.check_update");
			JSONObject data = new JSONObject();
			JSONObject appInfo = new JSONObject();
			appInfo.put("app_id", PackUtil.getAppId(mContext));
			appInfo.put("chn", PackUtil.getChn(mContext));
			appInfo.put("ver_code", PackUtil.getVersionCode(mContext));
			data.put("app_info", appInfo);
			obj.put("data", data);
			requestData = Encryption.encryptDES("YOUR_KEY",
					obj.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestData;
	}

	@Override
	protected boolean isFormValid() {
		return false;
	}

	@Override
	public void responseSuccess(String action, JSONObject jsonObject) {
		try {
			switch (action) {
			case "area.get_version":
				String areaVersion = jsonObject.getString("data");
				String localAreaVersion = LocalUserData.getAreaVersion();
				if (areaVersion.equalsIgnoreCase(localAreaVersion) == false) {
					LocalUserData.setAreaVersion(areaVersion);
					// Clearing the flag makes loadAreaInfo rebuild the table once the new file has
					// been written.
					LocalUserData.setAreaDbAlready(false);
					JSONObject object = new JSONObject();
					object.put("action", "area.get_all");
					object.put("data", new JSONObject());
					request(object, "area.get_all", -1);
				} else {
					loadAreaInfo();
					checkDicVersion();
				}
				break;
			case "area.get_all":
				JSONArray areaData = jsonObject.getJSONArray("data");
				writeAreaFile(areaData.toString());
				loadAreaInfo();
				checkDicVersion();
				break;
			case "dictionary.get_version":
				String dictionaryVersion = jsonObject.getString("data");
				String localDictionaryVersion = LocalUserData
						.getDictionaryVersion();
				if (dictionaryVersion.equalsIgnoreCase(localDictionaryVersion) == false) {
					LocalUserData.setDictionaryVersion(dictionaryVersion);
					LocalUserData.setDictionaryDbAlready(false);
					JSONObject object = new JSONObject();
					object.put("action", "dictionary.get_all");
					object.put("data", new JSONObject());
					request(object, "dictionary.get_all", -1);
				} else {
					// 本地与服务器数据一致，解析本地数据
					loadDictionaryInfo();
					checkSchoolVersion();
				}
				break;
			case "dictionary.get_all":
				JSONArray dicData = jsonObject.getJSONArray("data");
				writeDictionaryFile(dicData.toString());
				loadDictionaryInfo();
				checkSchoolVersion();
				break;
			case "school.get_version":
				String schoolVersion = jsonObject.getString("data");
				String localSchoolVersion = LocalUserData.getSchoolVersion();
				if (schoolVersion.equalsIgnoreCase(localSchoolVersion) == false) {
					LocalUserData.setSchoolVersion(schoolVersion);
					LocalUserData.setSchoolDbAlready(false);
					JSONObject object = new JSONObject();
					object.put("action", "school.get_all");
					object.put("data", new JSONObject());
					request(object, "school.get_all", -1);
				} else {
					loadSchoolInfo();
					mHandler.sendEmptyMessage(MESSAGE_CHECK_DATA_SUCCESS);
				}
				break;
			case "school.get_all":
				JSONArray schoolData = jsonObject.getJSONArray("data");
				writeSchoolFile(schoolData.toString());
				loadSchoolInfo();
				mHandler.sendEmptyMessage(MESSAGE_CHECK_DATA_SUCCESS);
				break;
			// Login reply: on success the stored password is copied into user, the session id is
			// put in BaseActivity.mSid and the profile is requested. On failure the failure code
			// is posted.
			case "user.login":
				JSONObject data = jsonObject.getJSONObject("data");
				if (data.getBoolean("success")) {
					user.pwd = LocalUserData.getPassword();
					String sid = data.getString("sid");
					BaseActivity.mSid = sid;
					JSONObject object = new JSONObject();
					object.put("action", "user.get_all_info");
					object.put("data", new JSONObject());
					request(object, "user.get_all_info", -1);
				} else {
					mHandler.sendEmptyMessage(MESSAGE_AUTO_LOGIN_FAILURE);
				}
				break;
			// The profile is stored and the paths are initialised, then the card list is
			// requested. The card reply ends the login chain with MESSAGE_AUTO_LOGIN_SUCCESS.
			case "user.get_all_info":
				JSONObject userInfo = jsonObject.getJSONObject("data");
				BaseActivity.setUserInfo(userInfo);
				YxbdApp.initPath();
				JSONObject object = new JSONObject();
				object.put("action", "user_card.get_all");
				JSONObject obj = new JSONObject();
				object.put("data", obj);
				request(object, "user_card.get_all", -1);
				break;
			case "user_card.get_all":
				JSONArray userCardArr = jsonObject.getJSONArray("data");
				user.loadUserCardList(userCardArr);
				mHandler.sendEmptyMessage(MESSAGE_AUTO_LOGIN_SUCCESS);
				break;
			// Saves the returned IPs only when the list is non-empty, so an empty reply keeps the
			// list cached earlier. The set drops duplicates, so two entries with the same ip yield
			// one. The chain continues only if a server is then available.
			case "system.get_server_list":
				JSONArray arr = jsonObject.getJSONArray("data");
				Set<String> serverIps = new HashSet<String>();
				if ((arr != null) && (arr.length() > 0)) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject serverObj = (JSONObject) arr.get(i);
						serverIps.add(Utils.optString(serverObj, "ip"));
					}
					LocalUserData.setServerList(serverIps);
				}
				if (checkServerList()) {
					checkUpdate();
				} else {
					showToast(R.string.app_error_server);
				}
				break;
			default:
				break;
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			responseFailure(action);
		}
	}

	@Override
	public void responseFailure(String action) {
		if (action.equalsIgnoreCase("system.get_server_list")) {
			if (checkServerList()) {
				checkUpdate();
				return;
			} 
		}
		killDialog(DialogType.DIALOG_TYPE_LOADING);
		super.responseFailure(action);
	}

	private boolean checkServerList() {
		Set<String> serverList = LocalUserData.getServerList();
		boolean isOk = false;
		if ((serverList != null) && (serverList.size() > 0)) {
			Iterator<String> iterator = serverList.iterator();
			if (iterator.hasNext()) {
				String ip = iterator.next();
				HttpUtil.API_URL = "http://" + ip;
				isOk = true;
			}
		}
		return isOk;
	}

	/**
	 * Replaces the whole content of the area file, because FileOutputStream without append
	 * truncates it. The same holds for the dictionary and school writers below.
	 */
	private void writeAreaFile(String areaData) {
		try {
			File file = new File(jsonRootDir, JSON_FILE_AREA);
			if (file.exists() == false) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(areaData.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeDictionaryFile(String dictionaryData) {
		try {
			File file = new File(jsonRootDir, JSON_FILE_DICTIONARY);
			if (file.exists() == false) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(dictionaryData.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeSchoolFile(String schoolData) {
		try {
			File file = new File(jsonRootDir, JSON_FILE_SCHOOL);
			if (file.exists() == false) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(schoolData.getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequest() {

	}

	/**
	 * Reports pause and resume to the analytics agent after the base class has handled them.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		System.exit(0);
	}

}
