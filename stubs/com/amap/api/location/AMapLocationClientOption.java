// Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK, not served). The
// settings tune the real positioning engine; the stand-in has none, so it keeps only what it uses.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * The SDK also has Battery_Saving and Device_Sensors modes and an HTTPS protocol; only these
     * values exist here.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    boolean onceLocation;
    long interval = 2000;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setHttpTimeOut(long timeOut) {
    }

    public void setLocationCacheEnable(boolean enable) {
    }

    public void setGeoLanguage(GeoLanguage language) {
    }

    public void setSensorEnable(boolean enable) {
    }
}
