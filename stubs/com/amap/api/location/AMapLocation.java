// Stand-in for com.amap.api.location.AMapLocation (AMap location SDK, not served): one position report.
package com.amap.api.location;

/**
 * Unlike the SDK class, which extends android.location.Location, this stub carries no coordinates,
 * only an error and address parts.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final String locationDetail;
    private final String province;
    private final String city;
    private final String district;
    private final String address;

    /** A fix (error code 0) with its address parts. */
    public AMapLocation(String province, String city, String district, String address) {
        this(0, "success", "", province, city, district, address);
    }

    /** A failure with its error code, message and detail. */
    public AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        this(errorCode, errorInfo, locationDetail, "", "", "", "");
    }

    private AMapLocation(int errorCode, String errorInfo, String locationDetail,
                         String province, String city, String district, String address) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
