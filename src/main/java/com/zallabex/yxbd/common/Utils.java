/*
 * Stateless static helpers shared across screens. They cover input checks, toasts followed by a
 * delayed ToastWrap, display formatting for money, card and phone numbers, and image handling that
 * downloads, decodes, scales, annotates or Base64-encodes files. Download targets come from
 * YxbdApp.getLocalImagePath, so userSavePath must already be set. Spinner selection relies on
 * items being Pair and on their key field.
 */
package com.zallabex.yxbd.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.zallabex.yxbd.application.YxbdApp;
import com.zallabex.yxbd.camera.PictureType;
import com.zallabex.yxbd.model.Pair;
import com.zallabex.yxbd.net.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 工具类：表单校验、提示、图片和文本处理
 */
public class Utils {

	private static final int TOAST_SHOW_TIME = 1500;	// Toast显示时间（毫秒），之后由ToastWrap取消

	/**
	 * Digit glyphs indexed by digit value. CN_UNITS names the place inside a four-digit group and
	 * CN_GROUPS names the group itself; number2CNMontrayUnit combines them.
	 */
	private static final String[] CN_NUMBERS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] CN_UNITS = { "", "拾", "佰", "仟" };
	private static final String[] CN_GROUPS = { "", "万", "亿", "万亿" };

	/**
	 * 字符串是否不为空
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 读取JSON字段，缺少字段、值为null或对象为null时返回""
	 */
	public static String optString(JSONObject jsonObject, String key) {
		// isNull is true both for a missing key and for JSON null, so neither becomes the text
		// "null". Other values are turned into text; for example, 12 becomes "12".
		if (jsonObject == null || jsonObject.isNull(key)) {
			return "";
		}
		return jsonObject.optString(key, "");
	}

	/**
	 * 显示提示信息
	 */
	public static void toast(String msg, Context context) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.show();
		// The delayed ToastWrap is posted to the main thread's looper, TOAST_SHOW_TIME ms after
		// show.
		new Handler(Looper.getMainLooper()).postDelayed(new ToastWrap(toast), TOAST_SHOW_TIME);
	}

	/**
	 * 显示提示信息
	 *
	 * @param resId 字符串资源ID
	 */
	public static void toast(int resId, Context context) {
		toast(context.getString(resId), context);
	}

	/**
	 * 显示提示信息
	 *
	 * @param resId 字符串资源ID
	 */
	public static void toast(Context context, int resId) {
		toast(context.getString(resId), context);
	}

	/**
	 * 显示提示信息
	 */
	public static void toast(Context context, String msg) {
		toast(msg, context);
	}

	/**
	 * MD5摘要，32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			// b & 0xff maps a negative byte into 0..255 so %02x prints exactly two digits; for
			// example, byte -1 gives "ff". 16 digest bytes give 32 characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this case is not expected and is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean checkPhoneNumber(String phone) {
		// matches must cover the whole string, so "12345678901" passes while a "+86" prefix or
		// spaces fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 密码：6到16位字母或数字
	 */
	public static boolean checkPassword(String password) {
		// Only ASCII letters and digits are allowed; any symbol, or a length outside 6 to 16,
		// fails.
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * 是否全为数字（不限长度，如银行卡号、验证码）
	 */
	public static boolean isInt(String str) {
		// Needs at least one digit, so "" fails. Signs and decimal points also fail, and the
		// length is not limited.
		return str != null && str.matches("\\d+");
	}

	/**
	 * 小数位数不超过length位
	 */
	public static boolean checkDecimalLength(String str, int length) {
		// str must be non-null. Counts the characters after the first dot: "12.345" with length 2
		// gives 6 - 2 - 1 = 3, so false. Text without a dot passes.
		int point = str.indexOf('.');
		return point < 0 || str.length() - point - 1 <= length;
	}

	/**
	 * 费用的显示文本，最多两位小数，如121.8
	 */
	public static String parseFloat(float value) {
		// The pattern drops trailing zeros: 121.80 gives "121.8" and 3.0 gives "3". Extra digits
		// are rounded with DecimalFormat's default half-even rule.
		return new DecimalFormat("0.##").format(value);
	}

	/**
	 * 银行卡号显示：只显示后四位
	 */
	public static String transferCardNo(String cardNo) {
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo;
		}
		// Every number longer than four characters gets the same three masked groups, whatever its
		// real length. Null and short input come back unchanged.
		return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
	}

	/**
	 * 手机号显示：隐藏中间四位，如138****5678
	 */
	public static String transferPhoneNumber(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps characters 0-2 and everything from index 7, so 12345678901 gives 123****8901.
		// Longer input keeps its extra tail.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 日期文本转换格式，无法解析时原样返回
	 *
	 * @param value 日期文本
	 * @param fromPattern 原格式
	 * @param toPattern 目标格式
	 */
	public static String StringToDate(String value, String fromPattern, String toPattern) {
		try {
			// Both patterns use the default locale and time zone. Only ParseException is caught,
			// so an invalid pattern still throws IllegalArgumentException. parse may also accept a
			// string whose leading part alone forms a date.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
		} catch (ParseException e) {
			return value;
		}
	}

	/**
	 * 金额转为中文大写，如12300.5 → 壹万贰仟叁佰元伍角
	 */
	public static String number2CNMontrayUnit(BigDecimal amount) {
		// Rounds half-up to fen (hundredths) first and works on the absolute value. An amount that
		// rounds to zero, even a negative one like -0.001, returns "零元整" before the sign is
		// checked.
		long fen = amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).abs().longValue();
		if (fen == 0) {
			return "零元整";
		}
		StringBuilder sb = new StringBuilder();
		if (amount.signum() < 0) {
			sb.append("负");
		}
		// For example, 1005.06 gives fen 100506, yuan 1005, jiao 0 and cent 6.
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int cent = (int) (fen % 10);
		if (yuan > 0) {
			String digits = String.valueOf(yuan);
			// zero holds back the 零 until a non-zero digit follows. A run of zeros therefore
			// yields a single 零 and trailing zeros yield none: 1005 gives 壹仟零伍.
			boolean zero = false;
			for (int i = 0; i < digits.length(); i++) {
				int digit = digits.charAt(i) - '0';
				int pos = digits.length() - 1 - i;
				if (digit == 0) {
					zero = true;
				} else {
					if (zero) {
						sb.append(CN_NUMBERS[0]);
						zero = false;
					}
					sb.append(CN_NUMBERS[digit]).append(CN_UNITS[pos % 4]);
				}
				// 万、亿：该四位组不全为零时才写
				if (pos % 4 == 0 && pos > 0 && !digits.substring(Math.max(0, i - 3), i + 1).matches("0+")) {
					// The window is the four digits ending here, or fewer for the leading group.
					// For 100000000, at pos 8 the window "1" adds 亿; at pos 4 it is "0000", so 万
					// is skipped, giving 壹亿元整. For 100000001 the pending zero flag gives 壹亿零壹元整.
					sb.append(CN_GROUPS[pos / 4]);
				}
			}
			sb.append("元");
		}
		// A zero jiao between non-zero yuan and fen is read as 零, so 1005.06 gives 壹仟零伍元零陆分.
		// Without fen the text ends in 整.
		if (jiao > 0) {
			sb.append(CN_NUMBERS[jiao]).append("角");
		} else if (yuan > 0 && cent > 0) {
			sb.append(CN_NUMBERS[0]);
		}
		if (cent > 0) {
			sb.append(CN_NUMBERS[cent]).append("分");
		} else {
			sb.append("整");
		}
		return sb.toString();
	}

	/**
	 * 按名称取drawable资源ID
	 */
	public static int getResourceId(Context context, String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 下载图片，保存到本地，显示并通知完成
	 */
	public static void loadImage(String url, ImageView imageView, PictureType pictureType) {
		loadImage(url, imageView, pictureType, null);
	}

	/**
	 * 下载图片，保存到YxbdApp.getLocalImagePath(pictureType)，显示后回调onCompleteResult
	 */
	public static void loadImage(String url, final ImageView imageView, final PictureType pictureType,
			final ILoadImageComplete loadImageComplete) {
		HttpUtil.get(url, new BinaryHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// The file is written before anything is shown. On an I/O error the method returns
				// without touching the view or calling back. The view then gets whatever
				// decodeFile returns, which is null if the bytes are not an image.
				String path = YxbdApp.getLocalImagePath(pictureType);
				try {
					File file = new File(path);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(binaryData);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				imageView.setImageBitmap(getLoacalBitmap(path));
				if (loadImageComplete != null) {
					loadImageComplete.onCompleteResult(pictureType);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				// Failures are only printed; the view and the callback are left untouched.
				error.printStackTrace();
			}
		});
	}

	/**
	 * 读取本地图片，文件不存在或无法解码时返回null
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 显示本地图片
	 */
	public static void displayImage(ImageView imageView, String path) {
		imageView.setImageBitmap(getLoacalBitmap(path));
	}

	/**
	 * 读取本地图片并缩放到指定大小
	 */
	public static Bitmap resizeBitmap(String path, int width, int height) {
		Bitmap bitmap = getLoacalBitmap(path);
		if (bitmap == null) {
			return null;
		}
		// Scales to exactly width by height, ignoring the aspect ratio, with filtering on.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 在图片中央写上文字（如进度条滑块上的百分比）
	 */
	public static Bitmap drawTextAtBitmap(Bitmap bitmap, String text) {
		// Draws on a mutable ARGB_8888 copy because Canvas needs a mutable bitmap; the input
		// bitmap is left unchanged.
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(result.getHeight() / 3f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so subtracting half of descent + ascent moves the baseline down to
		// centre the glyphs. For height 60 the text size is 20; with ascent -18 and descent 5, y =
		// 30 + 6.5 = 36.5.
		float y = result.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, result.getWidth() / 2f, y, paint);
		return result;
	}

	/**
	 * 文件内容转为Base64文本，路径为空或文件不存在时返回""
	 */
	public static String File2StrByBase64(String path) {
		if (!isNotEmpty(path)) {
			return "";
		}
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The whole file is read into memory. read may return fewer bytes than asked, hence
			// the loop, and an early end of stream leaves the rest as zero bytes.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return Base64.getEncoder().encodeToString(data);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 选中key等于value的项（数据项为Pair）
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
		Adapter adapter = spinner.getAdapter();
		// Items must be Pair. The first matching key wins, and without a match the current
		// selection stays.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Pair) adapter.getItem(i)).key.equals(value)) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * 检查外部存储，不可用时返回负数
	 */
	public static int checkStorage() {
		// Only the fully mounted state counts, so read-only storage also returns -1.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 0 : -1;
	}
}
