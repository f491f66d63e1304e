/*
 * Plain data holder for one place, passed between the location screen, the address utilities and
 * the adapter. Only the first eight fields have setters. District id, street name and id, map_type
 * and distance have only getters, so they get values solely when Gson fills the bean from JSON and
 * stay null for beans built in code. Gson writes each non-null field under its Java name,
 * underscores included, because no field carries @SerializedName.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.Gson;

/**
 * A located or picked place: name, street address, coordinates (bd09ll, as text) and its
 * administrative areas. distance is set only for search results and reads "" otherwise.
 * toString gives JSON that Gson reads back into this class (stored by MyUtil.initAddress, read by
 * MyUtil.getAddressData); an empty bean gives "{}". SelectAddressActivity fills the areas too.
 */
public class LocationBean {

    private String name;
    private String address;
    /**
     * Longitude and latitude are kept as text, e.g. "116.4", not as numbers.
     */
    private String address_longitude;
    private String address_latitude;
    private String cityCode;
    private String cityName;
    private String address_province_name;
    private String address_district_name;
    private String address_district_id;
    private String address_street_name;
    private String address_street_id;
    private String map_type;
    private String distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_longitude() {
        return address_longitude;
    }

    public void setAddress_longitude(String address_longitude) {
        this.address_longitude = address_longitude;
    }

    public String getAddress_latitude() {
        return address_latitude;
    }

    public void setAddress_latitude(String address_latitude) {
        this.address_latitude = address_latitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress_province_name() {
        return address_province_name;
    }

    public void setAddress_province_name(String address_province_name) {
        this.address_province_name = address_province_name;
    }

    public String getAddress_district_name() {
        return address_district_name;
    }

    public void setAddress_district_name(String address_district_name) {
        this.address_district_name = address_district_name;
    }

    public String getAddress_district_id() {
        return address_district_id;
    }

    public String getAddress_street_name() {
        return address_street_name;
    }

    public String getAddress_street_id() {
        return address_street_id;
    }

    public String getMap_type() {
        return map_type;
    }

    public String getDistance() {
        // Turns a missing distance into "" so callers can show or concatenate it without a null
        // check.
        return distance == null ? "" : distance;
    }

    @Override
    public String toString() {
        // A new Gson is made per call. The keys are the field names, so renaming a field changes
        // the stored key, and older JSON no longer fills that field.
        return new Gson().toJson(this);
    }
}
