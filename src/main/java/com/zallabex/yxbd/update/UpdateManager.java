/*
 * Asks a remote endpoint whether a newer package exists, downloads it with resume support,
 * verifies its MD5 and hands it to the system installer. checkUpdate posts the request on a worker
 * thread, decrypts and parses the reply into fields, and posts the outcome to updateHandler, which
 * shows the update dialog. Accepting the dialog calls downloadPackage, which needs updateDownUrl,
 * packSize and md5 from a successful check. Its worker thread writes the file and reports through
 * updateHandler (progress dialog, retry dialog, callback) and noticeHandler (status notification).
 * A timer task refreshes the notification every 500 ms. The progress and canceled fields are
 * shared between the worker thread and the UI thread.
 */
package com.zallabex.yxbd.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zallabex.yxbd.util.DialogHelper;
import com.zallabex.yxbd.common.Encryption;
import com.zallabex.yxbd.util.FileHelper;
import com.zallabex.yxbd.util.NetHelper;
import com.zallabex.yxbd.util.PackUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 更新管理
 */
public class UpdateManager {
	/**
	 * Values expected in data.resultCode of the check reply. 1001 fills the version fields, and
	 * 1002 reports no update. 1003 and 1004 both become a check error. Any other code posts no
	 * message, so the callback is never called.
	 */
	public static final int RESULT_UPDATE = 1001;
	public static final int RESULT_NO_UPDATE = 1002;
	public static final int RESULT_ERROR = 1003;
	public static final int RESULT_INVALID_ARGS = 1004;

	/**
	 * Message codes shared by both handlers; each handler ignores the codes it has no case for.
	 */
	private static final int UPDATE_CHECK_COMPLETED = 1;
	private static final int UPDATE_CHECK_ERROR = 2;
	private static final int UPDATE_DOWNLOADING = 3;
	private static final int UPDATE_DOWNLOAD_ERROR = 4;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 5;
	private static final int UPDATE_DOWNLOAD_CANCELED = 6;

	/**
	 * Values of updateType from the reply. They decide whether the forced-update text starts the
	 * dialog message, and which cancel callback the second button calls.
	 */
	private static final int UPDATE_TYPE_FORCE = 1;
	private static final int UPDATE_TYPE_TIP = 2;

	/**
	 * Values of updateTipInterval. 0 and 1 both show the dialog on every check. 2 shows it once
	 * per formatted date per version code, tracked in SharedPreferences.
	 */
	private static final int UPDATE_TIP_INTERVAL_DEFAULT = 0;
	private static final int UPDATE_TIP_INTERVAL_LOGIN = 1;
	private static final int UPDATE_TIP_INTERVAL_DAY = 2;

	/**
	 * One ID is used for every notify and cancel, so progress, completion and cancel states
	 * replace each other in a single notification.
	 */
	private final int notificationID = 1;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	private Notification notification;

	private UpdateCallback callback;

	private Context ctx;
	private ProgressDialog updateProgressDialog;
	private TimerTask task;
	private Timer timer;
	/**
	 * Percentage from 0 to 100. The download thread writes it, and both handlers read it on the UI
	 * thread.
	 */
	private int progress = 0;
	/**
	 * Set by cancelDownload, polled by the download loop after each chunk, and reset at the start
	 * of each downloadPackage.
	 */
	private Boolean canceled;
	/**
	 * Chosen on the download thread; update() reuses it with updateSaveName to locate the file to
	 * install.
	 */
	private File savefolder;
	private long packSize;
	private String md5;
	private int updateType; // 1-强制更新，2-建议更新,可忽略
	private int updateTipInterval; // 0-默认，不限制，1-登录一次提示一次，2-一天一次

	private Toast checkToast;
	/**
	 * Written on the check thread before UPDATE_CHECK_COMPLETED is posted, and read by
	 * updateHandler when it handles that message.
	 */
	private Boolean hasNewVersion;

	private String curVersion;
	private String newVersion;
	private int curVersionCode;
	private int newVersionCode;
	private String updateInfo;
	private String updateDownUrl;
	private String updateCheckUrl;
	private String updateSaveName;
	private int appId;
	private String chn;

	/**
	 * Body posted to the check URL. It stays empty unless setRequestData is called before
	 * checkUpdate.
	 */
	private String requestData = "";

	/**
	 * 检查更新的callback
	 */
	public static interface UpdateCallback {
		/**
		 * 更新检测完成
		 * 
		 * @param haveNewVersion
		 *            是否有新版本
		 */
		public void onUpdateCheckCompleted(boolean haveNewVersion);

		/**
		 * 下载完成
		 * 
		 * @param isOk
		 *            是否成功
		 */
		public void onDownloadCompleted(boolean isOk);

		/**
		 * 更新下载对话框取消下载
		 */
		public void onDownloadCanceled();

		/**
		 * 忽略强制更新
		 */
		public void onForceUpdateCancel();

		/**
		 * 可忽略的更新
		 */
		public void onTipUpdateCancel();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param callbck
	 *            检查更新的callback
	 */
	public UpdateManager(Context context, UpdateCallback callbck) {
		ctx = context;
		callback = callbck;
		canceled = false;
		// Reads package info and prepares the notification and timer; init only logs failures.
		init();
	}

	/**
	 * Any exception stops init at the failing step and is only logged, so every field assigned
	 * after that step remains null.
	 */
	private void init() {
		try {
			curVersion = PackUtil.getVersion(ctx);
			curVersionCode = PackUtil.getVersionCode(ctx);
			appId = PackUtil.getAppId(ctx);
			chn = PackUtil.getChn(ctx);
			updateCheckUrl = (String) PackUtil.getMetaData(ctx,
					"check_update_url");

			notificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			int appIcon = PackUtil.getAppIcon(ctx);
			notification.icon = appIcon;
			notification.tickerText = "正在下载更新中...";

			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The tap intent targets the context's own class as a launcher activity, so tapping
			// the notification brings that activity's task forward.
			intent.setClass(ctx, ctx.getClass());
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			remoteViews = new RemoteViews(ctx.getPackageName(),
					PackUtil.getResourseIdByName(ctx.getPackageName(),
							"layout", "update_noti_progress"));

			// One Timer serves all downloads; each downloadPackage schedules a fresh task on it.
			timer = new Timer();
		} catch (Exception e) {
			Log.e("update", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * 获取最新版本名称
	 * 
	 * @return 最新版本名称
	 */
	public String getNewVersionName() {
		return newVersion;
	}

	/**
	 * 获取更新信息，通常是更新日志
	 * 
	 * @return 更新信息
	 */
	public String getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * 设置频道号
	 * 
	 * @param _chn
	 *            频道号
	 */
	public void setChn(String _chn) {
		chn = _chn;
	}

	/**
	 * 设置应用ID
	 * 
	 * @param id
	 *            应用ID
	 */
	public void setAppId(int id) {
		appId = id;
	}

	/**
	 * 设置查询更新接口地址
	 * 
	 * @param url
	 *            查询更新接口地址
	 */
	public void setCheckUrl(String url) {
		updateCheckUrl = url;
	}

	/**
	 * 设置查询更新请求数据，格式为json
	 * 
	 * @param data
	 *            json格式的请求数据
	 */
	public void setRequestData(String data) {
		requestData = data;
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		hasNewVersion = false;
		// Created once and reused, so the completion handler can cancel the same toast instance.
		if (checkToast == null) {
			checkToast = Toast.makeText(ctx, ctx.getText(PackUtil
					.getResourseIdByName(ctx.getPackageName(), "string",
							"update_check_ing")),
					Toast.LENGTH_SHORT);
		}
		checkToast.show();

		// The network call runs off the UI thread. All results return through updateHandler,
		// because dialogs and toasts must be shown on the handler's thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String resultJson = NetHelper.httpPost(updateCheckUrl,
							requestData);
					// The reply body arrives DES-encrypted and is decrypted through Encryption
					// before the JSON parse. A failure here lands in the outer catch as a check
					// error.
					resultJson = Encryption.decryptDES("YOUR_KEY", resultJson);
					Log.i("@@@@", resultJson
							+ "**************************************************");
					JSONObject result = new JSONObject(resultJson);
					if (result != null) {
						// A missing or malformed field in data clears the version fields and
						// reports a check error instead of leaving a half-filled update.
						try {
							JSONObject data = result.getJSONObject("data");
							int resultCode = data.getInt("resultCode");
							switch (resultCode) {
							case RESULT_UPDATE: {
								JSONObject resultMsg = data
										.getJSONObject("resultMsg");
								// verCode is sent as a string; a non-numeric value throws into the
								// inner catch.
								newVersionCode = Integer.parseInt(resultMsg
										.getString("verCode"));
								newVersion = resultMsg.getString("verName");
								updateInfo = resultMsg.getString("updateInfo");
								updateDownUrl = resultMsg
										.getString("packUrl");
								packSize = resultMsg.getLong("packSize");
								updateType = resultMsg.getInt("updateType");
								md5 = resultMsg.getString("md5");
								updateTipInterval = resultMsg
										.getInt("updateTipInterval");
								// Set before the message is posted, so the handler sees true and
								// shows the dialog.
								hasNewVersion = true;
								updateHandler.sendEmptyMessage(UPDATE_CHECK_COMPLETED);
								break;
							}
							case RESULT_NO_UPDATE: {
								hasNewVersion = false;
								updateHandler.sendEmptyMessage(UPDATE_CHECK_COMPLETED);
								break;
							}
							case RESULT_ERROR: {
								updateHandler.sendEmptyMessage(UPDATE_CHECK_ERROR);
								break;
							}
							case RESULT_INVALID_ARGS: {
								updateHandler.sendEmptyMessage(UPDATE_CHECK_ERROR);
								break;
							}
							}
						} catch (Exception ex) {
							newVersionCode = -1;
							newVersion = "";
							updateInfo = "";
							updateHandler.sendEmptyMessage(UPDATE_CHECK_ERROR);
						}
					}
				} catch (Exception e) {
					Log.e("update", String.valueOf(e.getMessage()));
					updateHandler.sendEmptyMessage(UPDATE_CHECK_ERROR);
				}
			}
		}.start();
	}

	/**
	 * 更新
	 */
	public void update() {
		// Removes the download notification, then opens the saved file with the package-archive
		// MIME type. NEW_TASK is added because ctx is used to start the activity.
		notificationManager.cancel(notificationID);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(savefolder, updateSaveName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 下载安装包
	 */
	public void downloadPackage() {
		canceled = false;
		// Posts UPDATE_DOWNLOADING to noticeHandler on each tick (scheduled at the end of this
		// method), so the notification refreshes at a fixed rate rather than once per chunk.
		task = new TimerTask() {
			@Override
			public void run() {
				noticeHandler.sendEmptyMessage(UPDATE_DOWNLOADING);
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					long downloadedSize = 0;

					// Uses the app's external files directory when an SD card is present,
					// otherwise an app-private "update" directory.
					if (PackUtil.checkExistSDCard()) {
						savefolder = ctx.getExternalFilesDir("update");
					} else {
						savefolder = ctx.getDir("update", Context.MODE_WORLD_READABLE);
					}

					URL url = new URL(updateDownUrl);
					// The file name is the URL's last path segment; for example,
					// ".../pkg/app-2.apk" gives "app-2.apk". Keeping the same name lets a later
					// download find and resume the partial file.
					updateSaveName = updateDownUrl.substring(updateDownUrl
							.lastIndexOf("/") + 1);
					File apkFile = new File(savefolder, updateSaveName);
					// The length of a partial file already on disk becomes the resume offset.
					if (apkFile.exists()) {
						downloadedSize = apkFile.length();
					}
					
					// If the file size already equals packSize, the MD5 decides. A match reports
					// completion with no network request; a mismatch deletes the file and restarts
					// from 0.
					if (downloadedSize == packSize) {
						// 如果文件已经全部下完，校验md5
						String existFileMd5 = FileHelper.getFileMD5(apkFile);
						if (md5.equals(existFileMd5)) {
							progress = 100;
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							noticeHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							return;
						}
						apkFile.delete();
						downloadedSize = 0;
					}
					
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Asks for the remaining bytes, and the seek below continues writing at that
					// offset. For example, with 4096 bytes on disk and packSize 10000, the header
					// is "bytes=4096-10000".
					conn.addRequestProperty("Range", "bytes=" + downloadedSize
							+ "-" + packSize);
					conn.connect();
					InputStream is = conn.getInputStream();
					RandomAccessFile fos = new RandomAccessFile(apkFile, "rw");
					fos.seek(downloadedSize);
					byte buf[] = new byte[512];
					boolean finished = false;
					// Reads 512-byte chunks. Each pass recomputes progress (5000 of 10000 bytes
					// gives 50) and posts it to the progress dialog.
					do {
						int numread = is.read(buf);
						downloadedSize += numread;
						progress = (int) (((float) downloadedSize / packSize) * 100);

						updateHandler.sendMessage(updateHandler
								.obtainMessage(UPDATE_DOWNLOADING));
						// A non-positive read count ends the loop as finished; only positive
						// counts are written to the file.
						if (numread <= 0) {
							finished = true;
							break;
						} else {
							fos.write(buf, 0, numread);
						}
					} while (!canceled);

					// A canceled download leaves the partial file in place, so the next
					// downloadPackage resumes from its length.
					if (canceled) {
						updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
						noticeHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
					}
					fos.close();
					is.close();

					// Only a completely read stream is verified. On a mismatch the file is deleted
					// and both handlers get "md5 mismatch", so a retry starts from zero.
					if (finished) {
						// 下载完成后校验md5
						String downloadedMd5 = FileHelper.getFileMD5(apkFile);
						if (md5 != null && md5.equals(downloadedMd5)) {
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							noticeHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
						} else {
							apkFile.delete();
							updateHandler.sendMessage(updateHandler.obtainMessage(
									UPDATE_DOWNLOAD_ERROR, "md5 mismatch"));
							noticeHandler.sendMessage(noticeHandler.obtainMessage(
									UPDATE_DOWNLOAD_ERROR, "md5 mismatch"));
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
					noticeHandler.sendMessage(noticeHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
					noticeHandler.sendMessage(noticeHandler.obtainMessage(
							UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				}
			}
		}.start();
		// The first tick runs immediately and then every 500 ms, until cancelNoticeTask runs on
		// completion, error or cancel.
		timer.schedule(task, 0, 500);
	}

	/**
	 * Created with the default Looper of the thread that builds the manager. It drives the toasts,
	 * dialogs and callback.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_CHECK_COMPLETED: {
				// The checking toast is hidden on completion only. On a check error it stays and
				// the error toast is queued after it.
				checkToast.cancel();
				if (hasNewVersion) {
					// The dialog is requested before the callback is told true, though
					// showUpdateDialog may still hide it under the daily tip rule.
					showUpdateDialog();
					callback.onUpdateCheckCompleted(true);
				} else {
					callback.onUpdateCheckCompleted(false);
				}
				break;
			}
			case UPDATE_CHECK_ERROR: {
				Toast.makeText(ctx, ctx.getText(PackUtil.getResourseIdByName(
						ctx.getPackageName(), "string", "update_check_error")),
						Toast.LENGTH_SHORT).show();
				break;
			}
			case UPDATE_DOWNLOADING: {
				// Progress is applied only while the dialog is visible, so ticks arriving after it
				// is dismissed are ignored.
				if (updateProgressDialog != null
					&& updateProgressDialog.isShowing()) {
					updateProgressDialog.setProgress(progress);
				}
				break;
			}
			case UPDATE_DOWNLOAD_ERROR: {
				// downloadCompleted runs before the callback, so the retry dialog or the installer
				// is already started when the caller is told the result.
				downloadCompleted(false, String.valueOf(msg.obj));
				callback.onDownloadCompleted(false);
				break;
			}
			case UPDATE_DOWNLOAD_COMPLETED: {
				downloadCompleted(true, "");
				callback.onDownloadCompleted(true);
				break;
			}
			case UPDATE_DOWNLOAD_CANCELED: {
				callback.onDownloadCanceled();
				break;
			}
			}
		}
	};

	/**
	 * Owns the status notification: percentage text and bar while downloading, a done state,
	 * removal on error, and a canceled label.
	 */
	Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DOWNLOADING: {
				remoteViews
						.setTextViewText(
								PackUtil.getResourseIdByName(
										ctx.getPackageName(), "id", "tvProcess"),
								"已下载" + progress + "%");
				remoteViews.setProgressBar(PackUtil.getResourseIdByName(
						ctx.getPackageName(), "id", "pbDownload"), 100,
						progress, false);
				notification.contentView = remoteViews;
				notificationManager.notify(notificationID, notification);
				break;
			}
			case UPDATE_DOWNLOAD_COMPLETED: {
				// Stops the periodic task first, so later ticks cannot replace the done text with
				// a percentage.
				cancelNoticeTask();
				remoteViews
						.setTextViewText(
								PackUtil.getResourseIdByName(
										ctx.getPackageName(), "id", "tvProcess"),
								"下载完成");
				remoteViews.setProgressBar(PackUtil.getResourseIdByName(
						ctx.getPackageName(), "id", "pbDownload"), 100, 100,
						false);
				notification.contentView = remoteViews;
				notificationManager.notify(notificationID, notification);
				break;
			}
			case UPDATE_DOWNLOAD_ERROR: {
				cancelNoticeTask();
				notificationManager.cancel(notificationID);
				break;
			}
			case UPDATE_DOWNLOAD_CANCELED: {
				cancelNoticeTask();
				remoteViews
						.setTextViewText(
								PackUtil.getResourseIdByName(
										ctx.getPackageName(), "id", "tvProcess"),
								"已取消");
				notification.contentView = remoteViews;
				notificationManager.notify(notificationID, notification);
				break;
			}
			}
		}
	};

	/**
	 * 取消下载
	 */
	public void cancelDownload() {
		// Only raises the flag; the download thread notices it after its current read and posts
		// the cancel messages itself.
		canceled = true;
	}

	/**
	 * Cancelling the task stops its future ticks but keeps the Timer usable for the next download.
	 */
	private void cancelNoticeTask() {
		if (task != null)
			task.cancel();
	}

	private void showUpdateDialog() {
		Boolean isShow = false;
		// Decides whether to show the dialog. Intervals outside 0–2 leave isShow false, so no
		// dialog appears.
		switch (updateTipInterval) {
		case UPDATE_TIP_INTERVAL_DEFAULT: {
			isShow = true;
			break;
		}
		case UPDATE_TIP_INTERVAL_LOGIN: {
			isShow = true;
			break;
		}
		// Shows the dialog when the stored version code differs from the new one, or when the
		// stored date string differs from today's. Showing stores today's string and the new
		// version code. For example, stored (today, 7) with new version 7 stays hidden, while new
		// version 8 is shown and 8 is stored.
		case UPDATE_TIP_INTERVAL_DAY: {
			SharedPreferences sharedPreferences = ctx
					.getSharedPreferences("ddz", Context.MODE_PRIVATE);
			String tipDay = sharedPreferences.getString("tip_day", "");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMDD");
			String nowDate = sdf.format(new Date());
			int updateVerCode = sharedPreferences.getInt("update_ver_code", 0);
			if ((!tipDay.equals(nowDate) && newVersionCode == updateVerCode)
				|| newVersionCode != updateVerCode) {
				isShow = true;
				sharedPreferences.edit().putString("tip_day", nowDate)
					.putInt("update_ver_code", newVersionCode).commit();
			} else {
				isShow = false;
			}
			break;
		}
		}

		if (isShow) {
			String msg = "";
			String title = ctx.getText(
					PackUtil.getResourseIdByName(ctx.getPackageName(), "string",
							"dialog_force_update_title")).toString();
			// Both update types use the force-update title; only a forced update adds the fixed
			// message before updateInfo.
			if (updateType == UPDATE_TYPE_FORCE) {
				msg = ctx.getText(
						PackUtil.getResourseIdByName(ctx.getPackageName(),
								"string", "dialog_force_update_msg"))
						.toString();
			}
			Log.i("update", updateInfo);
			msg += updateInfo;
			DialogHelper.Confirm(ctx, title, msg, ctx.getText(PackUtil
					.getResourseIdByName(ctx.getPackageName(), "string",
							"dialog_update_btnupdate")),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A new non-cancelable horizontal ProgressDialog (0–100) is built on
							// each accept, and updateHandler and the retry path both use it
							// through the field.
							updateProgressDialog = new ProgressDialog(ctx);
							updateProgressDialog
									.setMessage(ctx.getText(PackUtil
											.getResourseIdByName(ctx
													.getPackageName(), "string", "dialog_downloading_msg")));
							updateProgressDialog.setIndeterminate(false);
							updateProgressDialog
									.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							updateProgressDialog.setMax(100);
							updateProgressDialog.setProgress(0);
							updateProgressDialog.show();
							updateProgressDialog.setCancelable(false);
							downloadPackage();
						}
					}, ctx.getText(PackUtil.getResourseIdByName(
							ctx.getPackageName(), "string",
							"dialog_update_btnnext")), false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// updateType values other than 1 and 2 call neither cancel callback.
							switch (updateType) {
							case UPDATE_TYPE_FORCE: {
								callback.onForceUpdateCancel();
								break;
							}
							case UPDATE_TYPE_TIP: {
								callback.onTipUpdateCancel();
								break;
							}
							}
						}
					});
		}
	}

	/**
	 * Dismisses the progress dialog, then either launches the installer or shows a retry dialog
	 * built from resource IDs.
	 */
	private void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
		if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
			updateProgressDialog.dismiss();
		}
		
		if (sucess) {
			update();
		} else {
			DialogHelper.Confirm(ctx, PackUtil.getResourseIdByName(
					ctx.getPackageName(), "string", "dialog_error_title"),
					PackUtil.getResourseIdByName(ctx.getPackageName(),
							"string", "dialog_downfailed_msg"), PackUtil
							.getResourseIdByName(ctx.getPackageName(),
									"string", "dialog_downfailed_btndown"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reshows the same progress dialog and restarts downloadPackage, which
							// resumes from the partial file's length, or from zero after an MD5
							// mismatch deleted the file.
							updateProgressDialog.show();
							downloadPackage();
						}

					}, 
					PackUtil.getResourseIdByName(ctx.getPackageName(),
							"string", "dialog_downfailed_btnnext"), false, null);
		}
	}
}
