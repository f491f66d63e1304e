/*
 * Holds a user's saved shipping addresses and the default_address value. Both classes are
 * Serializable, so instances can go through Java serialization. Gson maps each AddressList entry
 * from the annotated keys: receiver, contact, region names and ids, coordinates as strings, and
 * several flags. toString writes a subset of these fields back out as JSON-style text.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShippingAddressBean implements Serializable {
    @SerializedName("default_address")
    public int defaultAddress;
    @SerializedName("address_list")
    public List<AddressList> addressList;

    public static class AddressList implements Serializable {

        @SerializedName("address")
        public String address;
        @SerializedName("detail")
        public String detail;
        /**
         * Gson fills receiver from either "receiver" or "name"; if both appear, the one read last
         * wins.
         */
        @SerializedName(value = "receiver", alternate = "name")
        public String receiver;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("tag")
        public String tag;
        @SerializedName("is_default")
        public int isDefault;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("address_city_id")
        public int addressCityId;
        @SerializedName("district_name")
        public String districtName;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("auto_detail")
        public String autoDetail;
        @SerializedName("id")
        public int id;
        @SerializedName("street_id")
        public int streetId;
        @SerializedName("status_desc")
        public String statusDesc;
        @SerializedName("district_id")
        public int districtId;
        @SerializedName("gender_desc")
        public String genderDesc;
        @SerializedName("out_of_range")
        public int outOfRange;
        @SerializedName("street_name")
        public String streetName;
        @SerializedName("status")
        public int status;
        @SerializedName("province_name")
        public String provinceName;
        @SerializedName("map_type")
        public String mapType;
        /**
         * Has no annotation, so Gson maps it from the key "gender"; toString writes it as a bare
         * number.
         */
        public int gender;

        @Override
        public String toString() {
            // String fields go inside quotes and numbers are written bare, so id 5 with a null tag
            // gives {"id":5,...,"tag":"null",...}. City, district, province and street fields are
            // left out.
            return "{\"id\":" + id + ",\"address\":\"" + address + "\",\"detail\":\"" + detail + "\",\"longitude\":\"" + longitude + "\",\"latitude\":\"" + latitude +
                    "\",\"receiver\":\"" + receiver + "\",\"mobile\":\"" + mobile + "\",\"tag\":\"" + tag + "\",\"is_default\":" + isDefault + ",\"out_of_range\":" + outOfRange +
                    ",\"gender\":" + gender + "}";
        }
    }
}
