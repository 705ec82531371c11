/*
 * Static helpers shared across the app: connectivity and location checks, time and string
 * formatting, regex input checks, filling {key} placeholders in URLs, login state read from
 * Session, conversions into FeedImageBean lists, and formatting, comparing and extracting ids from
 * disease lists. The two double-click guards keep their last accepted time in static fields, so
 * every caller in the process shares them.
 */
package com.selretix.bunny.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.activity.HotTalkActivity;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.FeedImageBean;
import com.selretix.bunny.bean.SelectImage;
import com.selretix.bunny.core.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	private static final String TAG = "CommonUtils";
	/**
	 * Last accepted click time for the 800 ms guard; the interval overload keeps its own in
	 * lastClickTime1, so the two guards never affect each other.
	 */
	private static long lastClickTime;
	private static long lastClickTime1;

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		} else {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				// True as soon as any reported network is CONNECTED; a null service or null array
				// counts as offline.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 时间转换
	 *
	 * @param second
	 * @return
	 */
	public static String formatTime(int second) {
		StringBuilder sb = new StringBuilder();
		// E.g. 90061 seconds: day 1, rest 3661, hour 1, minute 1, giving "1天1时1分". Leftover
		// seconds are dropped and zero parts are omitted, so 3600 gives "1时" and 30 gives an empty
		// string.
		int day = second / 60 / 60 / 24;
		int rest = second - day * 24 * 60 * 60;
		int hour = rest / 60 / 60;
		int minute = (rest - hour * 60 * 60) / 60;
		if (second == 0) {
			return sb.append("0天0时0分").toString();
		}
		if (day > 0) {
			sb.append(day + "天");
		}
		if (hour > 0) {
			sb.append(hour + "时");
		}
		if (minute > 0) {
			sb.append(minute + "分");
		}
		return sb.toString();
	}

	/**
	 * 递归反转字符串
	 *
	 * @param s
	 *            被反转的字符串
	 * @return 反转后的字符串
	 */
	public static String reverse(String s) {
		// Reverses by swapping the two halves and reversing each recursively: "abcd" becomes
		// reverse("cd") + reverse("ab") = "dcba".
		int length = s.length();
		if (length <= 1)
			return s;
		// 左半边
		String left = s.substring(0, length / 2);
		// 右半边
		String right = s.substring(length / 2, length);
		// 递归反转右半边 + 递归反转左半边
		return reverse(right) + reverse(left);
	}

	/**
	 * 处理手机验证码，4个字符1段落
	 * @param number
	 * @return
	 */
	public static String dealPhoneCode(String number) {
		if(TextUtils.isEmpty(number))
			return "";
		StringBuffer sb = new StringBuffer();
		char[] numberC = number.toCharArray();
		for (int i = 0;i < numberC.length;i++) {
			// A space goes before every fourth character after the first, so "12345678" becomes
			// "1234 5678" and "123456" becomes "1234 56".
			if (i % 4 == 0 && i != 0)
				sb.append(" ");
			sb.append(numberC[i]);
		}
		return sb.toString();
	}

	public static boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS：
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

		// 网络：
		boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

		// True when either the GPS or the network location provider is enabled.
		if (gps || network) {
			return true;
		}

		return false;

	}

	/**
	 * 检查应用程序是否存在
	 *
	 * @param packageName
	 * @return
	 */
	public static boolean checkApplication(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The flag also matches packages uninstalled with their data kept; a lookup miss means
			// false.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 手机号码验证
	 *
	 * @param mobs
	 * @return boolean
	 */
	public static boolean isMobileNO(String mobs) {
		if (CheckUtil.isEmpty(mobs))
			return false;
		// matches() needs the whole string: exactly 11 digits, the first being 1.
		Pattern p = Pattern.compile("[1]\\d{10}");
		Matcher m = p.matcher(mobs);
		return m.matches();
	}

	/**
	 * 验证码验证 验证码为6个数字
	 *
	 * @param mobs
	 * @return boolean
	 */
	public static boolean isCode(String mobs) {
		if (CheckUtil.isEmpty(mobs))
			return false;
		// The whole string must be exactly six digits.
		Pattern p = Pattern.compile("\\d{6}");
		Matcher m = p.matcher(mobs);
		return m.matches();
	}

	/**
	 * 密码验证
	 *
	 * @param mobs
	 * @return boolean
	 */
	public static boolean isPassWord(String mobs) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// One or more ASCII letters or digits, with no length limit; both branches below return
		// the same value.
		p = Pattern.compile("[A-Za-z0-9]+"); // 验证密码的正则表达式
		if (TextUtils.isEmpty(mobs))
			return false;
		else {
			m = p.matcher(mobs);
			b = m.matches();
		}
		if (!b) {
			return b;
		} else {
			return b;
		}
	}

	/**
	 * 获取真实的网络地址
	 *
	 * @param map
	 * @param url
	 * @return
	 */
	public static String getRealStringUrl(HashMap<String, String> map, String url) {
		if (null != map) {
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				LogUtils.d("key= " + key + " and value= " + value);
				// The check uses the bare key while the replacement targets "{key}": for url
				// "/user/{id}" with id mapped to "7" the result is "/user/7". replaceAll reads the
				// key as a regex and the value as a replacement string, so '$' or '\' in a value
				// are special, and HashMap order decides which entry applies first.
				if (url.contains(key)) {
					key = "\\{" + key + "\\}";
					url = url.replaceAll(key, value);
				}
			}
		}
		return url;
	}

	/**
	 * 将字符串转化为MD5编码
	 *
	 * @param psw
	 * @return
	 */
	public static String getMdbPassWord(String psw) {
		return MD5Utils.getMD5(psw);
	}

	// 判断是否登录
	public static boolean isLogined(Context context) {
		// Logged in means Session holds a non-empty token.
		return !TextUtils.isEmpty(Session.getInstance(context).getToken());
	}

	// 获取手机号
	public static String getPhone(Context context) {
		String phone = Session.getInstance(context).getString("ly_login_phone", "");
		// Null and empty stored values both come back as an empty string.
		if (!TextUtils.isEmpty(phone)) {
			return phone;
		}else{
			return "";
		}
	}

	public static List<FeedImageBean> getFeedImagBeans(List<SelectImage> list) {
		// One bean per selected image, built from its local path, in list order.
		List<FeedImageBean> resultList = new ArrayList<FeedImageBean>();
		for (SelectImage image : list) {
			FeedImageBean fbImageBean = new FeedImageBean(image.path);
			resultList.add(fbImageBean);
		}
		return resultList;
	}

	public static List<FeedImageBean> getFeedImagBeans(List<String> urlList, List<SelectImage> list) {
		List<FeedImageBean> resultList = new ArrayList<FeedImageBean>();
		for (SelectImage image : list) {
			for (String url : urlList) {
				// Each image takes the first URL containing its file name; images with no match
				// are skipped, so the result may be shorter than list.
				if (url.contains(FileUtils.getFileName(image.path))) {
					FeedImageBean fbImageBean = new FeedImageBean(url);
					resultList.add(fbImageBean);
					break;
				}
			}

		}
		return resultList;
	}

	public static List<FeedImageBean> getFeedImagBeans(String[] urls) {
		List<FeedImageBean> resultList = new ArrayList<FeedImageBean>();
		for (String url : urls) {
			FeedImageBean fbImageBean = new FeedImageBean(url);
			resultList.add(fbImageBean);
		}
		return resultList;
	}

	public static void openHotTalkActivity(long longId, String lableName, Context context) {
		// An id of 0 means no topic: show a toast and open nothing.
		if (longId == 0) {
			ShowMessage.showToast(context, "此话题不存在");
			return;
		}
		Bundle bundle = new Bundle();
		// The activity receives the id and label under the keys longId and lableName.
		bundle.putLong("longId", longId);
		bundle.putString("lableName", lableName);
		Intent intent = new Intent(context, HotTalkActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	public static boolean containsEmoji(String source) {
		return false;
	}

	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) ||

		(codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)); 

	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// E.g. after an accepted click at t=1000, a call at 1500 is rejected and does not move the
		// mark, while one at 1900 passes and sets it; a zero difference or the very first call
		// also passes.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	public static boolean isFastDoubleClick(int intervalTime) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime1;
		// Same rule with a caller-given window in milliseconds and its own timestamp.
		if (0 < timeD && timeD < intervalTime) {
			return true;
		}
		lastClickTime1 = time;
		return false;
	}

	public static String getDeseaseNames(List<Desease> disease) {
		StringBuilder diseaseNames = new StringBuilder();
		int i = 0;
		for (Desease desease : disease) {
			diseaseNames.append(desease.name);
			// Names are separated by newlines with none after the last; an empty list gives an
			// empty string.
			if (i != (disease.size() - 1)) // 当不是最后一个疾病时，拼接换行符
				diseaseNames.append("\n");
			i++;
		}
		return diseaseNames.toString();
	}

	public static String getDeseaseNamesToString(List<Desease> disease) {
		String diseaseNames = "";
		for (int i = 0; i < disease.size(); i++) {
			// Comparing against the initial literal marks the first name, so later names are
			// joined with single spaces and no leading space appears.
			if (diseaseNames == "") {
				diseaseNames = disease.get(i).name;
			} else {
				diseaseNames = diseaseNames + " " + disease.get(i).name;
			}
		}
		return diseaseNames;
	}

	public static <T> boolean isEmpty(final List<T> list) {
		// Null counts as empty.
		return ((list == null) || list.isEmpty());
	}

	public static boolean isEqualsListDisease(final List<Desease> currentList, final List<Desease> netList) {
		// Null and empty are treated alike: exactly one side empty is unequal, both empty is
		// equal.
		if (isEmpty(currentList) && !isEmpty(netList)) {
			return false;
		}
		if (!isEmpty(currentList) && isEmpty(netList)) {
			return false;
		}
		if (isEmpty(currentList) && isEmpty(netList)) {
			return true;
		}
		// Both lists are non-empty here. Equality depends on Desease.equals and counts
		// matches, so duplicates can make unequal lists compare as equal.
		if (currentList.size() - netList.size() != 0) {
			return false;
		}
		int i = 0;
		for (Desease desease : currentList) {
			if (netList.contains(desease)) {
				i++;
			}
		}
		if (i == netList.size()) {
			return true;
		}
		return false;
	}

	public static List<Long> ObjetToId(List<Desease> diseases) {
		if (isEmpty(diseases)) {
			// Null or empty input gives null, not an empty list.
			return null;
		}
		List<Long> ids = new ArrayList();
		for (Desease desease : diseases) {
			ids.add(Long.valueOf(desease.id));
		}
		return ids;
	}

	public static List<Long> ObjetToJointId(List<Desease> diseases) {
		if (isEmpty(diseases)) {
			return null;
		}
		List<Long> jointids = new ArrayList();
		// Only the first disease's joint is used, parsed through its string form, so the list has
		// one element.
		jointids.add(Long.parseLong(diseases.get(0).joint + ""));
		return jointids;
	}

	public static List<Long> ObjetToLastFids(List<Integer> fids) {
		if (isEmpty(fids)) {
			return null;
		}
		List<Long> fidlist = new ArrayList();
		// Likewise keeps only the first fid, as a Long.
		fidlist.add(Long.parseLong(fids.get(0) + ""));
		return fidlist;
	}
}
