/*
 * Static helpers for an Android app cover several areas: reading manifest meta-data, labeling the
 * active connection and deciding whether images load, converting and measuring pixels, formatting
 * numbers and text, and installing a launcher shortcut. Shortcut creation runs through
 * hasShortCut. It finds the launcher's content provider by scanning installed packages for a
 * provider guarded by the launcher settings permission, then queries its favorites table for a row
 * titled with the app label. getNetWorkType relies on isFastMobileNetwork to split mobile
 * connections into two labels. The class keeps no state, and each call queries the system afresh.
 */
package com.selretix.bunny.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 在app中抽取出来的公共方法
 * 
 */
public class Utils {
	
	/**
	 * Returns the string stored under metaKey in this app's manifest meta-data. It returns null
	 * when either argument is null, when the package has no meta-data bundle, when the key is
	 * absent, or when the package lookup throws NameNotFoundException, which is swallowed.
	 */
	public static String getMetaValue(Context context, String metaKey) {  
	    Bundle metaData = null;  
	    String value = null;  
	    if (context == null || metaKey == null) {  
	        return null;  
	    }  
	    try {  
	        ApplicationInfo ai = context.getPackageManager()  
	                .getApplicationInfo(context.getPackageName(),  
	                        PackageManager.GET_META_DATA);  
	        if (null != ai) {  
	            metaData = ai.metaData;  
	        }  
	        if (null != metaData) {  
	            value = metaData.getString(metaKey);  
	        }  
	    } catch (PackageManager.NameNotFoundException e) {  
	    }  
	    return value;  
	}  
	
	
	/**
	 * Returns false only when the "image_show_state" preference is true and
	 * AppUtils.getNetworkType does not report 1, which the inline comment treats as Wi-Fi. The
	 * preference defaults to false, so images show until it is set.
	 */
	public static boolean shouldShowImage(Context context) {
		//setting信息
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// 只有在省流量模式时才会做如下判断
		if (pref.getBoolean("image_show_state", false)) {
			// 非wifi联网时不显示图片
			if (AppUtils.getNetworkType(context) != 1) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 获取网络类型
	 * @param context
	 * @return 是否是快速类型网络
	 */
	public static boolean isFastMobileNetwork(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only EVDO_0/A/B, HSDPA, HSPA, HSUPA, UMTS, EHRPD, HSPAP and LTE count as fast. Every
		// code not listed here, including types added after LTE, falls to default and counts as
		// slow.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; 
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; 
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; 
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; 
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; 
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; 
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; 
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; 
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; 
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; 
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true; 
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true; 
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true; 
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true; 
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		default:
			return false;
		}
	}

	/**
	 * 获取当前联网网络类型
	 * @param context
	 * @return
	 */
	public static String getNetWorkType(Context context){
		// Stays empty when there is no connected active network, when the type name is neither
		// WIFI nor MOBILE, or when any step throws, so callers must treat "" as unknown.
		String netWorkType = "";
		try{
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info!=null&&info.isConnected()) {
				String typeName = info.getTypeName();
				if (typeName.equalsIgnoreCase("WIFI"))
					netWorkType = "WIFI";
				else if (typeName.equalsIgnoreCase("MOBILE")) {
					// Any type that isFastMobileNetwork calls fast, LTE included, is labeled M-3G;
					// the rest are labeled M-2G.
					boolean isFastNT = isFastMobileNetwork(context);
					if (isFastNT) {
						netWorkType = "M-3G";
					} else {
						netWorkType = "M-2G";
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("网络连接方式：" + netWorkType);
		return netWorkType;
	}

	/**
	 * dp 转化成 pix
	 * @param context	上下文
	 * @param dipValue	单位dp
	 * @return	单位px的值
	 */
	public static int dp2px(Context context, float dipValue){
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest, so 3dp at density 1.5
		// gives 4.5+0.5=5.0, which becomes 5. Negative values truncate toward zero, so -1dp at 1.5
		// gives -1.0, which becomes -1.
		return (int) (dipValue * scale + 0.5f);
	}


	/**
	 * 添加快捷方式
	 * @param context
	 * 			//当前上下文
	 * @param clazz
	 * 			//快捷方式启动之后所跳转的activity
	 */
	public static void addShortcut(Context context, Class<? extends Activity> clazz) {
		// hasShortCut also answers true when no launcher provider is found, and in that case
		// nothing is broadcast.
		if(hasShortCut(context)){
			return;
		}
		// The shortcut name comes from R.string.app_name, while hasShortCut matches on the package
		// label, so the two must agree for the existence check to find this shortcut.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		//快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false); // 不允许重复创建


		//快捷方式所启动的intent
		Intent shortcutIntent = new Intent(context, clazz);
		// ACTION_MAIN plus CATEGORY_LAUNCHER makes the shortcut start clazz as a launch entry
		// point.
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		//快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		context.sendBroadcast(shortcut);
	}

	/**
	 * 判断当前快捷方式是否存在
	 * @param context
	 * 			//当前上下文
	 * @return 是否已存在该快捷方式
	 */
	public static boolean hasShortCut(Context context) {
		String url = "";
		Cursor cursor =null;
		boolean result = false;
		try{
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String appName = packageManager.getApplicationLabel(ai).toString();
			if(TextUtils.isEmpty(appName)){
				appName = context.getResources().getString(R.string.app_name);
			}
			String READ_SETTINGS = "com.android.launcher.permission.READ_SETTINGS";

			// Takes the authority from the first installed provider whose read or write permission
			// equals this string, and uses it to build the favorites URI.
			String authority = getAuthorityFromPermission(context,READ_SETTINGS);

			// With no matching provider this reports true, so addShortcut treats the shortcut as
			// already present.
			if (authority == null) {
				return true;
			}
			if(getSystemVersion()>7)
			{
				url = "content://" + authority + "/favorites?notify=true";
			}
			else
			{
				url = "content://" + authority + "/favorites?notify=true";
			}
			ContentResolver resolver = context.getContentResolver();
			// Any favorites row whose title equals the app label yields true, even one belonging
			// to another app with the same title.
			cursor = resolver.query(Uri.parse(url), null, "title=?",
					new String[] { appName }, null);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
		}catch(Exception e){
			// Any exception is logged and leaves result false, so addShortcut goes on to
			// broadcast.
			LogUtils.i(e.toString());
		}finally{
			// Runs on every path, including the early return for a null authority, where cursor is
			// still null.
			if (cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return result;
	}

	/**
	 * Providers are visited in getInstalledPackages order, and each one's readPermission is tested
	 * before its writePermission. The first match wins, and null is returned when nothing matches
	 * or permission is null.
	 */
	public static String getAuthorityFromPermission(Context context, String permission) {
		if (permission == null) {
			return null;
		}
		List<PackageInfo> packInfos =
				context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (permission.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
		}
		return null;
	}

	public static int getSystemVersion(){
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Queries hard-coded launcher authorities chosen by SDK level, below 8 versus 8 and up. It
	 * matches the trimmed R.string.app_name instead of the package label and returns true when the
	 * query throws.
	 */
	private static boolean hasShortcut(Context context) {
		boolean isInstallShortcut = false;
		final ContentResolver cr = context.getContentResolver();
		int SYSTEM_VERSION = getSystemVersion();
		final Uri CONTENT_URI = SYSTEM_VERSION<8?
				Uri.parse("content://com.android.launcher.settings/favorites?notify=true"):
				Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		final String SHORTCUT = "title";
		Cursor c = null;
		try {
			c = cr.query(CONTENT_URI, new String[] { SHORTCUT, "iconResource"}, SHORTCUT + "=?",
					new String[] { context.getString(R.string.app_name).trim() }, null);

			if (c != null && c.getCount() > 0) {
				isInstallShortcut = true;
			}
		} catch (Exception e) {
			return true;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return isInstallShortcut;
	}
	
	/**
	 * 获取状态栏高度
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height dimension id by reflection, then
			// resolves it to pixels through this app's Resources. Any failure leaves the result at
			// 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	/**
	 * 获取屏幕高度
	 * @param context
	 * @return
	 */
	public static int getHeight(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		return dm.heightPixels;
	}
	
	/**
	 * 获取屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getWidth(Context context) {
		// Has the same Activity requirement as getHeight.
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		return dm.widthPixels;
	}

	/**
	 * 保留两位小数
	 * @param x
	 * @return
	 */
	public static String DecimalTwoFloat(float x){
		// Rounding uses DecimalFormat's default HALF_EVEN mode, and the decimal separator follows
		// the default locale.
		DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		return decimalFormat.format(x);//format 返回的是字符串
	}
	
	/**
	 * 保留一位小数
	 * @param x
	 * @return
	 */
	public static String DecimalOneFloat(float x){
		DecimalFormat decimalFormat=new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
		return decimalFormat.format(x);//format 返回的是字符串
	}

	/**
	 * 去除字符串后面的0 例如：5.00->5.0 -> 5
	 * @param f
	 * @return
	 */
	public static String formatFloat(float f) {
		// Float.toString writes values of 1e7 or more, or below 1e-3, in exponent form, such as
		// 1.0E7. Those match neither pattern and are returned unchanged.
		String string = String.valueOf(f);
		if (!string.contains(".")) {
			return string;
		}
		// A whole number drops the point and its zeros, so 5.0 becomes 5. Because of the leading
		// minus, a negative value such as -5.0 matches neither pattern and is kept as is.
		if (Pattern.compile("\\d+[\\.]0+").matcher(string).matches()) {
			string = string.replaceAll("(\\d+)[\\.]0+", "$1");
		} else if (Pattern.compile("\\d+[\\.]\\d+0+").matcher(string).matches()) {
			string = string.replaceAll("(\\d+[\\.]\\d+)0+", "$1");
		}
		System.out.println(string);
		return string;
	}

	/**
	 * Returns the text before the first "(", or "" for null or empty input; a value that starts
	 * with "(" also yields "".
	 */
	public static String cutDesAttribute(String desAttribute){
		if(TextUtils.isEmpty(desAttribute)){
			return "";
		}else if(desAttribute.contains("(")){
			return desAttribute.substring(0, desAttribute.indexOf("("));
		}
		return desAttribute;
	}
	
}
