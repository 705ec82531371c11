/*
 * Static helpers cover input checks (email, phone, alphanumeric codes), date and countdown
 * formatting, sorted parameter strings for signing, random digit strings, a numeric encoding of
 * mobile numbers, and Qiniu upload tokens. Loading the class loads the appsign-jni native library,
 * so if that library cannot load, no method here can be used. Each token method builds a
 * QiNiuPutPolicy that expires one hour ahead and attaches a JSON return body. It then URL-safe
 * Base64 encodes the policy, signs that text with HMAC-SHA1 through getSignature, and joins access
 * key, signature and policy with colons.
 */
package com.selretix.bunny.utils;

import android.content.Context;

import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.QiNiuPutPolicy;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Validator {
	
	public static String stid = "";

	static {
        // Runs once, when the class is initialized. A load failure here fails class
        // initialization, which blocks every method, not only the native one.
        System.loadLibrary("appsign-jni");
    }
    public static native String getSignatureFromJNI(Context context, String ckey);
    
	public static boolean checkEmail(String email) {
		String RULE_EMAIL = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
		Pattern p = Pattern.compile(RULE_EMAIL, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 
	 * @param time
	 *            秒为单位的时间戳
	 * @return
	 */
	public static String timeFormat(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		// Output is always shown in UTC+8, whatever the device's own zone.
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// Appending "000" turns seconds into milliseconds as text, so "1600000000" becomes
		// 1600000000000. A fractional input such as "1.5" becomes "1.5000" and parses to just 1
		// ms.
		time += "000";
		long lTime = (long) Double.parseDouble(time);
		return format.format(lTime);
	}

	/**
	 * 
	 * @param time
	 *            秒为单位的时间戳
	 * @return
	 */
	public static String timeFormat1(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// Uses the same seconds-to-milliseconds step as timeFormat but prints only the date.
		time += "000";
		long lTime = (long) Double.parseDouble(time);
		return format.format(lTime);
	}

	/**
	 * 格式化成“yyyyMMddHHmmss”
	 * 
	 * @param time
	 * @return
	 */
	public static String timeFormat2(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		// No "000" is appended here, so time must already be in milliseconds.
		long lTime = (long) Double.parseDouble(time);
		return format.format(lTime);
	}

	public static String restTime(String leftTime) {
		String time;
		// leftTime is whole seconds, split into days, hours, minutes and seconds by successive
		// subtraction. For example, 93784 gives 1 day, 2 h, 3 min and 4 s.
		int localTime = Integer.parseInt(leftTime);
		int dd = localTime / 60 / 60 / 24;
		int hh = (localTime - (dd * 24 * 60 * 60)) / 60 / 60;
		int mm = (localTime - (dd * 24 * 60 * 60) - (hh * 60 * 60)) / 60;
		int ss = localTime - (dd * 24 * 60 * 60) - (hh * 60 * 60) - (mm * 60);
		// Under one day the result is zero-padded hours, minutes and seconds, so 3725 gives
		// 01时02分05秒.
		if (dd == 0) {
			time = (hh > 9 ? "" : "0") + hh + "" + "时"
					+ (mm > 9 ? "" : "0") + mm + "" + "分" + (ss > 9 ? "" : "0")
					+ ss + "" + "秒";
		} else if (dd == 0 && hh == 0) {
			time = (hh > 9 ? "" : "0") + hh + "" + "时"
					+ (mm > 9 ? "" : "0") + mm + "" + "分" + (ss > 9 ? "" : "0")
					+ ss + "" + "秒";
		} else if (dd == 0 && hh == 0 && mm == 0) {
			time = (hh > 9 ? "" : "0") + hh + "" + "时"
					+ (mm > 9 ? "" : "0") + mm + "" + "分" + (ss > 9 ? "" : "0")
					+ ss + "" + "秒";
		} else if (dd >= 3) {
			// Three days or more collapses to fixed text.
			time = "剩余3天以上";
		} else {
			// One or two days show days, then padded hours and minutes, with no seconds, so 93784
			// gives 1天02时03分.
			time = dd +"天"+(hh > 9 ? "" : "0") + hh + "" + "时" + (mm > 9 ? "" : "0")
					+ mm + "" + "分";
		}
		return time;
	}

	public static boolean codeFormat(String resource, String lenth) {
		StringBuilder sb = new StringBuilder();
		// The value "1" requires digits only. Any other value requires optional digits, then
		// letters, then at least one digit, then any alphanumerics, so "ab12" and "1a2" pass while
		// "12ab" fails.
		if ("1".equals(lenth)) {
			sb.append("^[0-9]+$");
		} else {
			// 包含字母和数字
			sb.append("^[0-9]*[A-Za-z]{1,}[0-9]{1,}[A-Za-z0-9]*$");
		}
		return resource.matches(sb.toString());
	}
	
	/**
	 * Both arguments go through SimpleDateFormat.format(Object), so each must be a Date or a
	 * Number of epoch milliseconds in the default zone. Only year, month and day are compared, so
	 * the result is true when systemTime's date is strictly earlier and false on the same day.
	 */
	public static boolean complateTime(Object systemTime,Object starTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String system = format.format(systemTime);
		String star = format.format(starTime);
		String[] a = system.split("-");
		String[] b = star.split("-");
		if(Integer.parseInt(a[0])<Integer.parseInt(b[0])){
			return true;
		}else if(Integer.parseInt(a[0])==Integer.parseInt(b[0])&&Integer.parseInt(a[1])<Integer.parseInt(b[1])){
			return  true;
		}else if(Integer.parseInt(a[0])==Integer.parseInt(b[0])&&Integer.parseInt(a[1])==Integer.parseInt(b[1])&&Integer.parseInt(a[2])<Integer.parseInt(b[2])){
			return true;
		}else{
			return  false;
		}
	} 
	
	/**
	 * 生成签名字符串
	 * @param map
	 * @return
	 */
	public static String getSignStr(HashMap<String,Object> map,String appkey,String secrey) {
		//第一步，按参数的key对所有参数进行排序
		List<String> paramList = new ArrayList<String>();
		// Keys are sorted in natural String order and written as key=value joined by "|", with a
		// null value written as empty text, so {b=2, a=null} gives "a=|b=2".
		Set<Map.Entry<String, Object>> entrys = map.entrySet();
		for(Map.Entry<String, Object> entry : entrys){
			paramList.add(entry.getKey());
		}
		 Collections.sort(paramList);
        // Trimming the last separator assumes at least one entry; an empty map makes substring(0,
        // -1) throw StringIndexOutOfBoundsException.
        StringBuffer paramStrBuff = new StringBuffer();
        for(String key:paramList){
        	paramStrBuff.append(key+"=");
        	Object o = map.get(key);
        	Object paramValue = o==null?"":o;
            paramStrBuff.append(paramValue+"|");
        }
        // 去掉末尾的分隔符
        String paramsBeforeEncode = paramStrBuff.substring(0,paramStrBuff.length()-1);
        LogUtils.i("Validator+sign before-->"+paramsBeforeEncode);
        String finalStr = paramsBeforeEncode;
        LogUtils.i("Validator+sign after-->"+finalStr);
		return finalStr;
	}

	/**
	 * 生成随机数（生成一个5到14位的数字）
	 * @return
	 */
	private static final char[] NUMCODE = "1234567890".toCharArray();
	/**
	 * Length is 5 plus nextInt(10), which gives 5 to 14 digits. A leading 0 is possible, so the
	 * result must stay a string.
	 */
	public static String generateRandom() {
		StringBuilder stringBuffer = new StringBuilder();

		Random random = new Random();
		int addSecurity = random.nextInt(10);

		// 基础位数
		int baseCount = 5;

		// 最终位数
		int securityCount = baseCount + addSecurity;
		for (int i = 0; i < securityCount; i++) {
			stringBuffer.append(NUMCODE[random.nextInt(NUMCODE.length)]);
		}

		String ranStr = stringBuffer.toString();
		return ranStr;
	}
	
	public static boolean phoneValidation(String phone){
		// Accepts exactly 11 digits that start with 1 followed by 3, 5 or 8, such as 13812345678;
		// a second digit of 7 fails.
		Pattern pattern = Pattern.compile("[1][358]\\d{9}");
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}

	public static String getUploadToken(String bucket){
		// The deadline is the current time in seconds plus 3600, so the policy expires one hour
		// after the token is built.
		QiNiuPutPolicy policy = new QiNiuPutPolicy(bucket, (int)(System.currentTimeMillis()/1000)+60*60);
		// The $(...) entries are Qiniu magic variables that the server replaces with the stored
		// key, file name, size and image width and height in its upload response.
		Map<String, String> fileMessage = new HashMap<String,String>(){{
			this.put("key", "$(key)");
			this.put("name", "$(fname)");
			this.put("size", "$(fsize)");
			this.put("w", "$(imageInfo.width)");
			this.put("h", "$(imageInfo.height)");
		}};
		String returnBody = new JSONObject(fileMessage).toString();
		policy.setReturnBody(returnBody);
		String encodedPutPolicy = UrlSafeBase64.encodeToString(policy.getPutPolicy());
		return null;
	}
	
	public static String getUploadToken(String bucket,String access_key,String secret_key){
		QiNiuPutPolicy policy = new QiNiuPutPolicy(bucket, (int)(System.currentTimeMillis()/1000)+60*60);
		Map<String, String> fileMessage = new HashMap<String,String>(){{
			this.put("key", "$(key)");
			this.put("name", "$(fname)");
			this.put("size", "$(fsize)");
			this.put("w", "$(imageInfo.width)");
			this.put("h", "$(imageInfo.height)");
		}};
		String returnBody = new JSONObject(fileMessage).toString();
		policy.setReturnBody(returnBody);
		String encodedPutPolicy = UrlSafeBase64.encodeToString(policy.getPutPolicy());
        // The signature covers the encoded policy text rather than the raw JSON, and the token
        // layout is accessKey:sign:encodedPolicy.
        String encodedSign = getSignature(encodedPutPolicy, secret_key);
        LogUtils.e("encodedSign=="+encodedSign);
        // 最终token信息
		String token = access_key + ':' + encodedSign + ':' + encodedPutPolicy;
		return token;
	}
	
	/**
	 * Same as the three-argument getUploadToken, except the return body leaves out image width and
	 * height.
	 */
	public static String getUploadFileToken(String bucket,String access_key,String secret_key){
		QiNiuPutPolicy policy = new QiNiuPutPolicy(bucket, (int)(System.currentTimeMillis()/1000)+60*60);
		Map<String, String> fileMessage = new HashMap<String,String>(){{
			this.put("key", "$(key)");
			this.put("name", "$(fname)");
			this.put("size", "$(fsize)");
		}};
		String returnBody = new JSONObject(fileMessage).toString();
		policy.setReturnBody(returnBody);
		String encodedPutPolicy = UrlSafeBase64.encodeToString(policy.getPutPolicy());
        String encodedSign = getSignature(encodedPutPolicy, secret_key);
        LogUtils.e("encodedSign=="+encodedSign);
        // 最终token信息
		String token = access_key + ':' + encodedSign + ':' + encodedPutPolicy;
		return token;
	}
	
    /**
     * Url-safe Base64 of the HMAC-SHA1 of data under secretKey, the sign of a Qiniu upload token.
     */
    private static String getSignature(String data, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            return UrlSafeBase64.encodeToString(mac.doFinal(data.getBytes("UTF-8")));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // Checked failures from a missing HmacSHA1 or UTF-8 reach callers as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

	public static long encodeMobile(String value ) {
		//获取十位签名数
		String numValue = value;
		String start = "00";
		// Replacing the first character with "00" turns an 11-digit value into 12 characters read
		// as four 3-digit groups, so "13812345678" gives 003, 812, 345, 678. Shorter input throws
		// StringIndexOutOfBoundsException, non-digits throw NumberFormatException, and extra
		// trailing digits are ignored.
		numValue = start + numValue.substring(1);
		
		long[] longValue = new long[4];
		int j = 0;
		for (int i = 0; i < longValue.length; i++) {
			String valueTemp = numValue.substring(j,j+=3);
			longValue[i] = Short.parseShort(valueTemp);
		}
		
		// Group 3 gains 359 modulo 1000, since subtracting 641 equals adding 359 and then
		// subtracting 1000. In the trace, 678 becomes 37.
		long ln = longValue[3];
		if(ln+359 > 999){
			ln = ln - 641;
		}else{
			ln = ln + 359;
		}
		longValue[3] = ln;
		
		long lm = longValue[2];
		// Group 2 loses 173 modulo 1000, so 345 becomes 172. Group 1 below gains 117 modulo 1000,
		// so 812 becomes 929, and group 0 simply gains 95, so 3 becomes 98.
		if(lm - 173 < 0){
			lm = lm + 827;
		}else {
			lm = lm - 173;
		}
		longValue[2] = lm;
		
		lm = longValue[1];
		if
		(lm + 117> 999){
			lm = lm - 883;
		}else {
			lm = lm + 117;
		}
		longValue[1] = lm;
		long lb = longValue[0];
		lb = lb + 95 ;
		longValue[0] = lb;
		
		// Every shifted group is below 1024, so each fits 10 bits: group 0 in bits 0–9, group 1 in
		// 10–19, group 2 in 20–29 and group 3 from bit 30. The trace packs to 37<<30 | 172<<20 |
		// 929<<10 | 98.
		long longResult = (
				(longValue[3]&0xffffffffffffffffl)<<30
				|((longValue[2]&0x3ffl))<<20
				|(longValue[1]&0x3ffl)<<10
				|(longValue[0]&0x3ffl));
		return longResult;
	}
}
