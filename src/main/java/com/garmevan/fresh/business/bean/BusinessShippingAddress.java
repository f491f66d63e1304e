/*
 * Gson-mapped list of a merchant's delivery addresses. The outer object only wraps the
 * address_list array, and both it and each address entry implement Serializable.
 */
package com.garmevan.fresh.business.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 描述:商家收货地址bean
 */
public class BusinessShippingAddress  implements Serializable{

    /**
     * Null when the response has no address_list key, because Gson leaves absent fields at their
     * default.
     */
    @SerializedName("address_list")
    public List<AddressListBean> addressList;

    /**
     * One address entry. Longitude and latitude arrive as strings, so they must be parsed before
     * any numeric use.
     */
    public static class AddressListBean implements Serializable {

        public int id;
        public String name;
        public String tag;
        public String detail;
        public String mobile;
        public String longitude;
        public String latitude;
        public String address;
        @SerializedName("default_address")
        public int defaultAddress;
        @SerializedName("gender")
        public int businessGender; // 0.地址管理 1.订单中转站
        @SerializedName("address_city_id")
        public int addressCityId;
        @SerializedName("out_of_range")
        public int outOfRange; //0. 超出配送范围 1.未超出配送范围


    }
}
