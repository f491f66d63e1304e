/*
 * Gson model of an order-filling response. The top-level class holds the order counts and totals,
 * plus lists of nested beans. Each field is bound to a JSON key through @SerializedName, so
 * renaming a Java field is harmless, but changing an annotation string breaks parsing. It also
 * inherits whatever DateAndTimeBean declares, so those keys are read into the same object. Only
 * BusinessAddressListBean and CommListBean implement Serializable, which lets their objects travel
 * in Intent extras or Bundles; the other nested types cannot be put there as Serializable.
 */
package com.garmevan.fresh.ui.home.adapter;

import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Fields missing from the JSON keep their Java defaults. An absent list therefore stays null
 * rather than empty, so callers must check it before iterating.
 */
public class FillOrderBean  extends DateAndTimeBean {

    @SerializedName("order_type")
    public int orderType;
    @SerializedName("fill_order_type")
    public FillOrderTypeBean fillOrderType;
    @SerializedName("default_address")
    public DefaultAddressBean defaultAddress;
    @SerializedName("user_info")
    public UserInfoBean userInfo;
    @SerializedName("comm_num")
    public int commNum;
    @SerializedName("total_price")
    public int totalPrice;
    @SerializedName("delivery_fee")
    public int deliveryFee;
    @SerializedName("add_delivery_price")
    public int addDeliveryPrice;
    @SerializedName("business_address_list")
    public List<BusinessAddressListBean> businessAddressList;
    @SerializedName("comm_list")
    public List<CommListBean> commList;
    @SerializedName("price_info")
    public List<PriceInfoBean> priceInfo;
    @SerializedName("pay_method")
    public List<PayMethodBean> payMethod;

    public static class FillOrderTypeBean {
        @SerializedName("delivery")
        public String delivery;
        @SerializedName("self_raising")
        public String selfRaising;
    }

    public static class DefaultAddressBean {
        @SerializedName("id")
        public int id;
        @SerializedName("receiver")
        public String receiver;
        @SerializedName("gender")
        public String gender;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("address")
        public String address;
        @SerializedName("address_detail")
        public String addressDetail;
        @SerializedName("default_desc")
        public String defaultDesc;
        @SerializedName("province_name")
        public String provinceName;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("district_name")
        public String districtName;
    }

    public static class UserInfoBean {
        @SerializedName("user_name")
        public String userName;
        @SerializedName("mobile")
        public String mobile;
    }

    public static class BusinessAddressListBean  implements Serializable {
        @SerializedName("business_address_id")
        public int businessAddressId;
        @SerializedName("province_name")
        public String provinceName;
        @SerializedName("city_name")
        public String cityName;
        @SerializedName("district_name")
        public String districtName;
        @SerializedName("address_detail")
        public String addressDetail;
        @SerializedName("address")
        public String address;
        @SerializedName("distance")
        public int distance;
        /**
         * The position arrives as a list of strings, so any numeric use needs parsing by the
         * caller.
         */
        @SerializedName("position")
        public List<String> position;
    }

    public static class CommListBean implements Serializable {
        @SerializedName("comm_id")
        public int commId;
        @SerializedName("list_img")
        public String listImg;
        @SerializedName("title")
        public String title;
        @SerializedName("specs")
        public String specs;
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("discount_price")
        public int discountPrice;
        @SerializedName("origin_total_price")
        public int originTotalPrice;
        /**
         * Unlike the other ids here, this one is a long, so values beyond the int range parse
         * without overflow.
         */
        @SerializedName("cart_item_id")
        public long cartItemId;
        @SerializedName("amount")
        public int amount;
        @SerializedName("price")
        public int price;
        @SerializedName("total_price")
        public int totalPrice;
        @SerializedName("favourable_price")
        public int favourablePrice;
    }

    public static class PriceInfoBean {
        @SerializedName("name")
        public String name;
        /**
         * The value is an int, so a JSON value with a fractional part fails to parse into it.
         */
        @SerializedName("value")
        public int value;
    }

    public static class PayMethodBean {
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public int value;
    }
}
