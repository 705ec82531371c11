/*
 * Wraps an AMap location client that asks for a fix every 2000 ms and forwards each result to one
 * registered listener. The expected order is: construct, setListener, then initLocation, which
 * creates and starts the client. Each result arrives in onLocationChanged. A fix with error code 0
 * passes longitude, latitude and a comma-joined address to the listener, and any other code calls
 * locationError. Updates keep coming until onStopLocation stops and releases the client.
 */
package com.selretix.bunny.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.selretix.api.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GaodeLocationUtils implements AMapLocationListener {
    /**
     * Only the application context is stored, and it outlives any single activity that created
     * this object.
     */
    public Context context;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GaoDeLocationListener listener;

    public GaodeLocationUtils(Context context) {
        this.mlocationClient = null;
        this.mLocationOption = null;
        this.context = context.getApplicationContext();
    }

    /**
     * Each call builds and starts a new client and replaces the stored reference. onStopLocation
     * acts only on the client stored last.
     */
    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔，并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored. Error code 0 marks a successful fix, and any other code goes
        // to the error branch.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息

                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                if (listener != null) {
                    // Joins province, city, district, street and street number with commas, in
                    // that order, for example "P,C,D,S,12".
                    String address = aMapLocation.getProvince()
                            + "," + aMapLocation.getCity()
                            + "," + aMapLocation.getDistrict()
                            + "," + aMapLocation.getStreet()
                            + "," + aMapLocation.getStreetNum()
                            ;
                    // Longitude is passed before latitude, matching the parameter order of the
                    // interface.
                    listener.locationChangeLIstener(aMapLocation.getLongitude(), aMapLocation.getLatitude(), address);
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                LogUtils.e("AmapErrorlocation Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                if (listener != null) {
                    listener.locationError();
                }
            }
        }
    }

    //销毁定位
    public void onStopLocation() {
        // After stopping, the client is destroyed and the reference is cleared. A second call
        // therefore does nothing, and initLocation must be called again to restart updates.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * One callback for each outcome: a fix with error code 0, or a fix with any other code.
     */
    public interface GaoDeLocationListener {
        void locationChangeLIstener(double longitude, double latitude, String address);

        void locationError();
    }

    /**
     * Only one listener is kept. Setting another replaces it, and null stops reports without
     * stopping the client.
     */
    public void setListener(GaoDeLocationListener listener) {
        this.listener = listener;
    }
}
