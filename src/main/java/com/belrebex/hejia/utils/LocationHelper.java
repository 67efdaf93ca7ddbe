/*
 * Wraps an AMap location client. requestLocation asks for coarse and fine location permission, and
 * a grant creates and starts the client. Each fix the client delivers is turned into an
 * EventLocation and posted on the default EventBus rather than returned to the caller. Continuous
 * mode keeps receiving fixes every 2 s until one is more accurate than the threshold or the
 * timeout passes; single-shot mode ends with its first callback. stopLocating destroys the client
 * and resets the session flags, so the same helper can start again with a fresh client.
 */
package com.belrebex.hejia.utils;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrebex.component.MyApplication;
import com.belrebex.component.base.AppBaseActivity;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.hejia.event.EventLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装了的定位的处理
 */
public class LocationHelper implements AMapLocationListener {
    /**
     * Created lazily in startLocating and set back to null by stopLocating; a non-null value means
     * this helper currently holds a client.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    /**
     * Wall-clock time of the last startLocation call, the base for the timeout check.
     */
    private long lastLocateTime;

    /**
     * 定位超时时间，单位：s，默认为10s
     */
    private long timeoutSeconds = 10;
    /**
     * 定位精度阈值，单位：米，默认100米
     */
    private int accuracyThreshold = 100;

    /**
     * 定位模式：1为连续定位，其他值为单次定位；为0时不判断精度
     */
    private int locateMode = 1;

    /**
     * Gates onLocationChanged: callbacks that arrive while this is false are ignored.
     */
    private boolean isLocating = false;
    /**
     * Limits error events to one per session; cleared by stopLocating.
     */
    private boolean hasReportedError;

    /**
     * A timeout or accuracy of zero or less keeps the defaults of 10 s and 100 m. Any locateMode
     * other than 1 gives single-shot locating, which ends with its first fix whatever its accuracy.
     */
    public LocationHelper(int locateMode, int accuracyThreshold, int timeoutSeconds) {
        if (timeoutSeconds > 0) {
            this.timeoutSeconds = timeoutSeconds;
        }
        if (accuracyThreshold > 0) {
            this.accuracyThreshold = accuracyThreshold;
        }
        if (locateMode != 1) {
            this.locateMode = locateMode;
        }
    }

    public LocationHelper() {
    }

    /**
     * 请求定位权限，授权后开始定位
     */
    public void requestLocation(final Activity activity) {
        // The activity is marked stopped while the permission request is pending and unmarked
        // again in onPermissionResult.
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(true);
        }
        // RxPermissions emits true only when both permissions are granted.
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> onPermissionResult(activity, granted));
    }

    private void onPermissionResult(Activity activity, Boolean granted) throws Exception {
        if (activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).setStopped(false);
        }

        if (granted) {
            // The flag is set before the client starts so that the first callback is not ignored.
            // If a client already exists, only the flag is set here.
            isLocating = true;
            if (locationClient == null) {
                startLocating();
            }
        } else {
            ToastUtils.showToast(activity, "请设置定位权限");
        }
    }

    /**
     * Builds the client once, with high-accuracy mode, a 2000 ms interval, mock locations off, the
     * location cache off and a network timeout of timeoutSeconds in milliseconds; later calls
     * reuse that client.
     */
    private void startLocating() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(MyApplication.getContext());
            clientOption = new AMapLocationClientOption();
            // 设置定位模式，分为高精度、低功耗、仅设备三个模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            if (locateMode == 1) {
                clientOption.setOnceLocation(false);
            } else {
                clientOption.setOnceLocation(true);
            }
            clientOption.setInterval(2000);
            clientOption.setMockEnable(false);
            //设置网络请求超时时间
            clientOption.setHttpTimeOut(timeoutSeconds * 1000);
            //关闭缓存机制
            clientOption.setLocationCacheEnable(false);

            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
        // Example: with the default 10 s timeout, a callback arriving 10 000 ms or more after this
        // moment ends the session.
        lastLocateTime = System.currentTimeMillis();
    }

    /**
     * Can be called when no client exists; it then only resets the two flags.
     */
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
        isLocating = false;
        hasReportedError = false;
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        double longitude = loc.getLongitude();
        double latitude = loc.getLatitude();
        String city = loc.getCity();
        float accuracy = loc.getAccuracy();
        if (isLocating) {
            // The timeout is checked only when a callback arrives, since there is no separate
            // timer, and a timed-out session posts no event, neither a location nor an error.
            if (System.currentTimeMillis() - lastLocateTime >= timeoutSeconds * 1000) {
                stopLocating();
                return;
            }
            // A single-shot client calls back once, so its session ends with this fix, failed or not.
            if (locateMode != 1) {
                stopLocating();
            }
            // A fix counts as failed unless both longitude and latitude are strictly positive, so
            // a zero or negative coordinate is treated as a failure.
            if (!(longitude > 0 && latitude > 0)) {
                if (!hasReportedError) {
                    hasReportedError = true;
                    String errorMsg = "定位失败";
                    // Error codes without a case here, such as 8, keep the generic failure text;
                    // the raw code is posted with the message either way.
                    switch (loc.getErrorCode()) {
                        case 1:
                            errorMsg = "一些重要参数为空";
                            break;
                        case 2:
                            errorMsg = "定位失败，由于仅扫描到单个wifi，且没有基站信息";
                            break;
                        case 3:
                            errorMsg = "获取服务器异常";
                            break;
                        case 4:
                            errorMsg = "网络较弱，请求服务器异常";
                            break;
                        case 5:
                            errorMsg = "请求被恶意劫持，定位结果解析失败";
                            break;
                        case 6:
                            errorMsg = "定位服务返回定位失败";
                            break;
                        case 7:
                            errorMsg = "KEY鉴权失败";
                            break;
                        case 9:
                            errorMsg = "定位初始化异常，请重新启动定位";
                            break;
                        case 10:
                            errorMsg = "定位客户端启动失败";
                            break;
                        case 11:
                            errorMsg = "请检查是否安装SIM卡，设备很有可能连入了伪基站网络";
                            break;
                        case 12:
                            errorMsg = "请在设备的设置中开启app的定位权限";
                            break;
                        case 13:
                            errorMsg = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
                            break;
                        case 14:
                            errorMsg = "GPS定位失败，由于设备当前GPS状态差";
                            break;
                        case 15:
                            errorMsg = "定位结果被模拟导致定位失败";
                            break;
                        case 16:
                            errorMsg = "当前POI检索条件、行政区划检索条件下，无可用地理围栏";
                            break;
                    }
                    EventBus.getDefault().post(new EventLocation(loc.getErrorCode(), errorMsg));
                }
                // A failed fix posts no location. In continuous mode the session keeps running, so
                // later callbacks can still succeed.
                return;
            }
            // The comparison is strict: with the default threshold, an 80 m fix stops the session,
            // a 100 m fix does not. A single-shot session has already stopped above. The event is
            // still posted after stopping.
            if (accuracy < accuracyThreshold) {
                stopLocating();
            }
            // The constructor takes the coordinates, accuracy and city, and the address parts are
            // copied into the event's public fields afterwards.
            EventLocation event = new EventLocation(longitude, latitude, accuracy, city);

            event.adcode = loc.getAdCode();
            event.AOIName = loc.getAoiName();
            event.citycode = loc.getCityCode();
            event.country = loc.getCountry();
            event.district = loc.getDistrict();
            event.formattedAddress = loc.getAddress();
            event.POIName = loc.getPoiName();
            event.province = loc.getProvince();
            event.street = loc.getStreet();
            event.streetNum = loc.getStreetNum();

            EventBus.getDefault().post(event);
        }
    }
}
