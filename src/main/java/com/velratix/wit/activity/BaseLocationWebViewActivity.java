/*
 * Gives pages the device location through the AMap location client. initView configures a
 * single-shot client and starts a first fix. A page call to getLocation or getLocationJson starts
 * another fix once location permission is held, or asks for permission and starts the fix when it
 * is granted. The listener stores each outcome as text in locationResult and, on success, as JSON
 * in locationJson, and pushes the JSON to a named page function once getLocationJson has been
 * called. The client is released in onDestroy.
 */
package com.velratix.wit.activity;

import android.Manifest;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velratix.wit.e.permission.PermissionChecker;
import com.hjq.permissions.f;
import com.ljy.devring.e.e;

/**
 * 定位功能
 */
public class BaseLocationWebViewActivity extends BaseLoginWebViewActivity {

    private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Created in initLocation and set to null by stopLocation; startLocation uses it.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Text of the last completed fix or failure; getLocation returns this field.
     */
    private String locationResult = "";
    private String locationJson = "";
    /**
     * Set by getLocationJson and never reset, so every later successful fix, including one started
     * by getLocation, also calls the page function.
     */
    private boolean shouldCallback = false;
    /**
     * Name of the page function that receives the JSON.
     */
    private String jsCallbackName = "";

    @Override
    protected void initView() {
        e.b("--------onFindViews方法");
        super.initView();
        initLocation();
    }

    @JavascriptInterface
    public String getLocation() {
        // The fix arrives later in locationListener, so the value returned is the one an earlier
        // fix left, not the one just requested.
        requestLocation();
        return locationResult;
    }

    @JavascriptInterface
    public void getLocationJson(String jsCallback) {
        jsCallbackName = jsCallback;
        shouldCallback = true;
        requestLocation();
    }

    private void requestLocation() {
        if (PermissionChecker.hasPermissions(this, LOCATION_PERMISSIONS)) {
            startLocation();
        }else {
            // On grant, onPermissionsGranted resumes with the same code, 0x12.
            requestPermissionsWithCheck(LOCATION_PERMISSIONS, 0x12);
        }

    }

    private void initLocation() {
        try {
            // Privacy display and consent are recorded before the client is constructed.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = buildLocationOption();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            // 启动定位
            startLocation();
        } catch (Exception ex) {
            // A setup failure is only logged, and the activity goes on without a started client.
            e.d("初始化定位异常：" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();//初始化定位参数
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 单次定位
        locationOption.setOnceLocation(true);
        // With once-location on, each start yields a single fix, which is why every page request
        // calls startLocation again.
        locationOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so it sets the protocol for the client class as a whole,
        // not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否强制刷新WIFI
        locationOption.setWifiScan(true);
        //设置定位请求超时时间，单位是毫秒
        locationOption.setHttpTimeOut(30000);
        // 设置是否开启定位缓存机制
        locationOption.setLocationCacheEnable(true);
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //设置是否使用传感器
        locationOption.setSensorEnable(false);
        return locationOption;
    }

    private void startLocation() {
        // The options are applied again before every start, so each fix uses the single-shot
        // settings; any exception is logged and the call returns normally.
        try {
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception ex) {
            e.d("开始定位：" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void stopLocation() {
        if (null != locationClient) {
            // 释放定位客户端
            locationClient.onDestroy();
            // Both fields are cleared, and nothing in this class builds the client again.
            locationClient = null;
            locationOption = null;
        }
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    // On success the address text becomes locationResult, and a JSON object with
                    // address, area (district), city and province is built for the page.
                    sb.append(location.getAddress());
                    JSONObject jsonObject =new JSONObject();
                    jsonObject.put("address", location.getAddress());//地址
                    jsonObject.put("area", location.getDistrict());//区或县
                    jsonObject.put("city", location.getCity());//城市
                    jsonObject.put("province", location.getProvince());//省/直辖市
                    locationJson = JSON.toJSONString(jsonObject);
                    // The JSON reaches the page only after getLocationJson has run.
                    if(!"".equals(locationJson) && shouldCallback){
                        callbackToJs(locationJson);
                    }
                    e.b("当前位置信息json："+locationJson);
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    // On failure the error code, info and detail are joined line by line into
                    // locationResult, while locationJson keeps its previous value.
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                String result = sb.toString();
                locationResult = result;
                e.b("当前位置信息："+locationResult);
            } else {
                // A null location leaves only a fixed failure text in locationResult.
                locationResult = "定位失败，loc is null";
            }
        }
    };

    private void callbackToJs(String json) {
        // 转义后放入单引号包裹的 JS 字符串，避免地址中的引号或反斜杠破坏脚本
        String safeJson = json.replace("\\", "\\\\").replace("'", "\\'");
        // WebView calls are made on the UI thread; for an address containing O'Hare the script
        // passes the JSON text with O\'Hare inside the single quotes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    String execJs = "javascript:" + jsCallbackName + "('" + safeJson + "')";
                    e.b("定位结果回调给页面:"+execJs);
                    webView.loadUrl(execJs);
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        e.b("--------onDestroy方法");
        // Releases the location client when the activity is destroyed.
        stopLocation();
    }

    @Override
    protected void onPermissionsGranted(String[] permissions, int requestCode) {
        super.onPermissionsGranted(permissions, requestCode);
        if (requestCode == 0x12) {//定位
            startLocation();
        }
    }

    @Override
    protected void onPermissionsDenied(String[] permissions, int requestCode) {
        super.onPermissionsDenied(permissions, requestCode);
        if (requestCode == 0x12 ) {//定位未授权
            // The settings dialog is shown only when f.a returns true for the location
            // permissions.
            if (f.a(this, LOCATION_PERMISSIONS)) {
                PermissionChecker.showSettingsDialog(this, "位置信息权限被拒绝，请在权限管理中开启");
            }
        }
    }
}
