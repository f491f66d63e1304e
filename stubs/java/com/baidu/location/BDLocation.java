package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's BDLocation, written for this app: one location fix as
 * LocationClient of this folder reports it. What the fix does not give stays null (and 0 for the
 * coordinates); the list of nearby places is empty unless the settings give some.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;
    private String province;
    private String district;
    private String locationDescribe;
    private final List<Poi> poiList = new ArrayList<>();

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    void setDistrict(String district) {
        this.district = district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    void setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    /** Whether the fix comes with an address (a city or a description of the place). */
    public boolean hasAddr() {
        return city != null || locationDescribe != null;
    }
}
