/*
 * Process-wide holder of app session and device data, built once from the application context. The
 * token, user profile, feed, topic and knowledge are cached in fields and written through to a
 * SaveFileData store named "app", and their getters re-read the store while the field is empty.
 * Package, channel, debug and telephony fields are filled by loadPackageInfo, which the
 * constructor reaches through loadPreferences and several getters call again while their value is
 * missing. Location, login time and the log and upload keys live only in memory and are lost with
 * the process.
 */
package com.selretix.bunny.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.SaveFileData;
import com.selretix.bunny.bean.LogKey;
import com.selretix.bunny.bean.QiNiuKey;
import com.selretix.bunny.utils.STIDUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.FileUtils;

public class Session {

    /**
     * Keys in the "app" store for values that their setters write through and their getters reload
     * lazily.
     */
    public static final String TOKEN_KEY = "x-token";
    public static final String USER_KEY = "user";
    public static final String FEED_BEAN_KEY = "feedBean";
    public static final String PRIVATE_PROTOCOL_KEY = "private_protocol";
    public static final String KNOWLEDGE_KEY = "knowledge";
    public static final String TOPIC_KEY = "topic";

    /**
     * Store key for the device id, so that once setDeviceId has saved an id the same one is used
     * after a restart.
     */
    private static final String DEVICE_ID_KEY = "pref.bunny.deviceid";
    private static final String TAG = "Session";
    private static Session instance;

    private Context context;
    private String token;
    private String userInfo;
    private String deviceId;
    private String uniqueId;
    private String address;
    private String channelId;
    private String channelName;
    /**
     * Set from the app_debug metadata by loadPackageInfo and copied into LogUtils.allow; a value
     * other than "1" or "0" leaves it as it was.
     */
    public boolean debugEnabled;
    private String debugFlag;
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    private String imei = "";
    private String simSerialNumber;
    private String macAddress;

    private String model;
    private String buildVersion;
    private int sdkVersion;
    /**
     * Sent as the source field of getInfoString; nothing in this class changes it.
     */
    private String sourceId = "12";
    public SaveFileData fileStore;
    private String knowledge;
    private String topic;

    private String feedBean;
    /**
     * Held in memory only and -1 until setLoginTime is called; it is not written to the store.
     */
    private long loginTime = -1;
    /**
     * Latitude and longitude start at -1 and are kept only in memory, so after a restart they read
     * -1 until they are set again.
     */
    private double latitude = -1;
    private double longitude = -1;
    private LogKey logKey;
    private String province;
    private String district;
    private String city;

    private String manufacturer;
    public QiNiuKey getQiNiuKey() {
        return qiNiuKey;
    }

    public void setQiNiuKey(QiNiuKey qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }

    private QiNiuKey qiNiuKey;

    /**
     * An empty field triggers a store read, so a profile saved as "" costs a store read on every
     * call. The other stored getters follow the same lazy pattern.
     */
    public String getUserInfo() {
        if(TextUtils.isEmpty(userInfo))
            userInfo=fileStore.loadStringKey(USER_KEY, "");
        return userInfo;
    }

    /**
     * Updates the field and the store together, so a later getter and a fresh process see the same
     * value.
     */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        fileStore.saveStringKey(USER_KEY,userInfo);
    }

    public String getKnowledge() {
        if(TextUtils.isEmpty(knowledge))
            knowledge=fileStore.loadStringKey(KNOWLEDGE_KEY, "");
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
        fileStore.saveStringKey(KNOWLEDGE_KEY,knowledge);
    }

    public String getTopic() {
        if(TextUtils.isEmpty(topic))
            topic=fileStore.loadStringKey(TOPIC_KEY, "");
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
        fileStore.saveStringKey(TOPIC_KEY,topic);

    }

    public String getToken() {
        if (TextUtils.isEmpty(token))
            token = fileStore.loadStringKey(TOKEN_KEY, "");
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        fileStore.saveStringKey(TOKEN_KEY, this.token);
    }

    public String getFeedBean() {
        if (TextUtils.isEmpty(feedBean))
            feedBean = fileStore.loadStringKey(FEED_BEAN_KEY, "");
        return feedBean;
    }

    public void setFeedBean(String feedBean) {
        this.feedBean = feedBean;
        fileStore.saveStringKey(FEED_BEAN_KEY, this.feedBean);
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Keeps only the application context, so the singleton holds no Activity; the context passed
     * on any later call is ignored.
     */
    public static Session getInstance(Context context) {
        if (instance == null) {
            synchronized (Session.class) {
                if (instance == null)
                    instance = new Session(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * The Build fields are set before the try block so they survive a failure inside it. Any
     * exception from cleanup or loadPreferences is only logged, which can leave the token, device
     * id, package fields and unique id unset.
     */
    private Session(Context context) {

        this.context = context;
        fileStore = new SaveFileData(context, "app");
        this.sdkVersion = Build.VERSION.SDK_INT;
        buildVersion = Build.VERSION.RELEASE;
        manufacturer = Build.MANUFACTURER;

        try {
            model = Build.MODEL;
            AppUtils.clearExpiredFile(context, false);
            AppUtils.clearExpiredCacheFile(context);
            loadPreferences();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Loads the stored token and profile, then the device id. Only when no id was stored is one
     * generated by STIDUtil and saved, so it stays stable afterwards. Package info is read before
     * ensureUniqueId, which runs last.
     */
    private void loadPreferences() {
        token = fileStore.loadStringKey(TOKEN_KEY, "");
        userInfo = fileStore.loadStringKey(USER_KEY, "");
        deviceId = loadString(DEVICE_ID_KEY, "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = STIDUtil.getDeviceId(context);
            setDeviceId(deviceId);
        }
        loadPackageInfo();
        AppUtils.clearExpiredFile(context, false);
        ensureUniqueId();
    }

    /**
     * Reads num.txt from the app's "other" storage folder and uses its text as the unique id. When
     * the file is missing, it builds MAC + "-" + current millis and writes it: an empty MAC at
     * 1700000000000 ms gives "-1700000000000". An existing but empty file leaves uniqueId
     * unchanged, and any I/O error is only logged.
     */
    public void ensureUniqueId() {
        String cachePath = AppUtils.getPath(context, AppUtils.StorageFile.other);
        File f = new File(cachePath, "num.txt");
        try {
            if(f.exists()) {
                String num = FileUtils.readFileToString(f);
                if (!TextUtils.isEmpty(num))
                    setUniqueId(num);
            }else{
                String num=this.getMacAddress2()+"-"+System.currentTimeMillis();
                f.createNewFile();
                FileUtils.writeStringToFile(f, num);
                setUniqueId(num);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Each lazy getter here refills all package, channel, debug and telephony fields through
     * loadPackageInfo, not only its own value.
     */
    public String getVersionName() {
        if (TextUtils.isEmpty(versionName))
            loadPackageInfo();
        return versionName;
    }

    /**
     * A value of 0 or below counts as not loaded, since the field starts at 0.
     */
    public int getVersionCode() {
        if (versionCode <= 0)
            loadPackageInfo();
        return versionCode;
    }

    /**
     * imei starts as "", so the first call reloads; if the telephony service returns null or "",
     * every later call reloads again.
     */
    public String getImei() {
        if (TextUtils.isEmpty(imei))
            loadPackageInfo();
        return imei;
    }

    public String getPackageName() {
        if (TextUtils.isEmpty(packageName))
            loadPackageInfo();
        return packageName;
    }

    public String getSimSerialNumber() {
        if (TextUtils.isEmpty(simSerialNumber))
            loadPackageInfo();
        return simSerialNumber;
    }

    /**
     * Reads the Wi-Fi MAC and caches it. Any failure is only logged, and the result is never null:
     * it is "" when no address could be read. Because "" does not count as cached, the next call
     * tries again.
     */
    public String getMacAddress2() {
        if (TextUtils.isEmpty(macAddress)) {
            try {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                macAddress = wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        saveString(DEVICE_ID_KEY, deviceId);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Reads version, channel and debug flag from the package manager, then device id and SIM
     * serial from the telephony service. Only NameNotFoundException is caught here. Any other
     * exception reaches the caller, such as the NullPointerException thrown when the metadata or
     * its app_debug entry is missing.
     */
    private void loadPackageInfo() {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            this.versionName = packageInfo.versionName;
            this.versionCode = packageInfo.versionCode;
            ApplicationInfo appInfo = null;
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing UMENG_CHANNEL entry falls back to "unknow", and channelId is always set to
            // the same text as channelName.
            if (appInfo.metaData.get("UMENG_CHANNEL") != null) {
                this.channelName = appInfo.metaData.get("UMENG_CHANNEL").toString();
            } else {
                this.channelName = "unknow";
            }
            this.channelId = channelName;
            this.debugFlag = appInfo.metaData.get("app_debug").toString();
            if ("1".equals(this.debugFlag)) {
                this.debugEnabled = true;
            } else if ("0".equals(this.debugFlag)) {
                this.debugEnabled = false;
            }
            // LogUtils output is allowed only when the debug flag is on, and its tag prefix
            // follows the app label.
            LogUtils.allow = this.debugEnabled;
            this.appName = String.valueOf(appInfo.loadLabel(pm));
            LogUtils.appTagPrefix = this.appName;
            this.packageName = context.getPackageName();

            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.imei = telephonyService.getDeviceId();
            this.simSerialNumber = telephonyService.getSimSerialNumber();
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "met some error when get application info");
        }
    }

    /**
     * Builds "key=value;" pairs from the cached fields, for example
     * "versionname=1.2;versioncode=12;...;make=<manufacturer>", with no ';' after the last pair.
     * Only the MAC is looked up on demand. Other unloaded fields print as "null", network is
     * always empty, and channelid repeats channelName.
     */
    public String getInfoString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("versionname").append('=').append(versionName).append(';');
        buffer.append("versioncode").append('=').append(versionCode).append(';');
        buffer.append("imei").append('=').append(imei).append(';');
        buffer.append("sim").append('=').append(simSerialNumber).append(';');
        buffer.append("macaddress").append('=').append(getMacAddress2()).append(';');
        buffer.append("buildversion").append('=').append(buildVersion).append(';');
        buffer.append("osversion").append('=').append(sdkVersion).append(';');
        buffer.append("model").append('=').append(model).append(';');
        buffer.append("appname").append('=').append("laiyinyangche").append(';');
        buffer.append("network").append('=').append(';');
        buffer.append("channelName").append('=').append(channelName).append(';');
        buffer.append("channelid").append('=').append(channelName).append(';');
        buffer.append("deviceid").append('=').append(deviceId).append(';');
        buffer.append("source").append('=').append(sourceId).append(';');
        buffer.append("make").append('=').append(manufacturer);
        return buffer.toString();
    }

    /**
     * Thin wrappers over the "app" store; every key-based method below goes through them.
     */
    public void saveString(String key, String value) {
        fileStore.saveStringKey(key, value);
    }

    public String loadString(String key, String defaultValue) {
        return fileStore.loadStringKey(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        fileStore.saveLongKey(key, value);
    }

    public long loadLong(String key, long defaultValue) {
        return fileStore.loadLongKey(key, defaultValue);
    }

    public void removeKey(String key) {
        fileStore.removeKey(key);
    }

    /**
     * For example, Android release "10" and version name "1.2" give "Bunny-android-10-app-1.2".
     * Reading the version name may trigger loadPackageInfo.
     */
    public String getUserAgent() {
        return "Bunny-android-" + getBuildVersion()
                + "-app-" + getVersionName();
    }

    public LogKey getLogKey() {
        return logKey;
    }

    public void setLogKey(LogKey logKey) {
        this.logKey = logKey;
    }

    /**
     * Cached copy of the value stored under "jsonDevices", loaded lazily like the other stored
     * strings.
     */
    private String jsonDevices;

    public String getJsonDevices() {
        if(TextUtils.isEmpty(jsonDevices))
            jsonDevices=loadString("jsonDevices","");
        return jsonDevices;
    }

    public void setJsonDevices(String jsonDevices) {
        this.jsonDevices = jsonDevices;
        saveString("jsonDevices",jsonDevices);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getString(String key, String defaultValue) {
        return loadString(key, defaultValue);
    }

    public void putString(String key, String value) {
        saveString(key, value);
    }

    /** Kept as text, as the readers of these keys read them with getString. */
    public void putInt(String key, int value) {
        saveString(key, String.valueOf(value));
    }

    /**
     * Longs go through the store's long methods, unlike putInt, which stores text.
     */
    public long getLong(String key, long defaultValue) {
        return loadLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        saveLong(key, value);
    }

    public void remove(String key) {
        removeKey(key);
    }

    /**
     * These save and set variants all route to the same write-through setters, so each one updates
     * both field and store.
     */
    public void saveToken(String token) {
        setToken(token);
    }

    public void saveUserInfo(String userInfo) {
        setUserInfo(userInfo);
    }

    public void saveUserJson(String userInfo) {
        setUserInfo(userInfo);
    }

    public void saveFeedJson(String feedBean) {
        setFeedBean(feedBean);
    }

    public void setFeedBeanJson(String feedBean) {
        setFeedBean(feedBean);
    }

    /** Id of the logged-in user from the stored profile, or "" when there is none. */
    public String getUserId() {
        // A blank or non-JSON profile makes the JSONObject constructor throw, which gives ""; a
        // numeric id comes back in its text form.
        try {
            return new JSONObject(getUserInfo()).optString("id");
        } catch (JSONException e) {
            return "";
        }
    }

    /** A guest is known by the device id. */
    public String getVisitorId() {
        return getDeviceId();
    }

    public QiNiuKey getUploadKeys() {
        return getQiNiuKey();
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    /** Time of the newest splash ad held, sent with the banner request; -1 when none. */
    public long getAdParam() {
        return loadLong("ad_time", -1);
    }

    /**
     * Writes the same ad_time key that getAdParam reads back.
     */
    public void setAdTime(long time) {
        saveLong("ad_time", time);
    }
}
