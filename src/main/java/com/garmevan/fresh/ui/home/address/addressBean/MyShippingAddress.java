/*
 * Model of a saved shipping address. It holds region names, the address and detail text, String
 * coordinates, the recipient and mobile, a tag, a city code, int flags for default, gender and out
 * of range, and an id. toString writes these fields as JSON text by string concatenation.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

public class MyShippingAddress {

    /**
     * tag : 公司
     * cityCode : 580
     * gender : 2
     * isDefault : 0
     * id : 63
     * provinceName : 广东
     * cityName : 广州
     * districtName : 南山区
     * address : 测试的AddressAddressAddressAddressAddress
     * detail : 测试的detailAddress
     * addressLongitude : 31.916037
     * addressLatitude : 121.628319
     * name : 测试的name
     */

    public String tag;
    public int cityCode;
    public int gender;
    public int isDefault;
    public int id;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String address;
    public String detail;
    /**
     * Coordinates are Strings and need parsing before numeric use.
     */
    public String addressLongitude;
    public String addressLatitude;
    public String name;
    public String mobile;
    public int outOfRange;

    @Override
    public String toString() {
        // Fields are written in a fixed key order, ints bare and Strings inside quotes. For id 63
        // and cityCode 580 the text starts {"id":63 and later contains "cityCode":580.
        return "{" +
                "\"id\":" + id +
                ",\"provinceName\":\"" + provinceName + "\"" +
                ",\"cityName\":\"" + cityName + "\"" +
                ",\"districtName\":\"" + districtName + "\"" +
                ",\"address\":\"" + address + "\"" +
                ",\"detail\":\"" + detail + "\"" +
                ",\"addressLongitude\":\"" + addressLongitude + "\"" +
                ",\"addressLatitude\":\"" + addressLatitude + "\"" +
                ",\"name\":\"" + name + "\"" +
                ",\"mobile\":\"" + mobile + "\"" +
                ",\"tag\":\"" + tag + "\"" +
                ",\"cityCode\":" + cityCode +
                ",\"isDefault\":" + isDefault +
                ",\"outOfRange\":" + outOfRange +
                ",\"gender\":" + gender +
                "}";
    }
}
