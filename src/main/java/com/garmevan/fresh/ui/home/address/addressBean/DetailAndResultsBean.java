/*
 * Gson model for one order's detail. It holds status codes, delivery fields, the merchant block,
 * the recipient address, the line items and labeled price rows, plus share data. Status and
 * payment fields are Strings although the sample shows numbers; Gson reads a JSON number into a
 * String field as its text, so either form works. order_type and wait_last_time are ints.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.garmevan.fresh.data.model.ShareBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailAndResultsBean {

    /**
     * order_no : sdoufshdfsdkfj
     * order_status : 1
     * order_status_desc : 订单状态1
     * pay_status : 1
     * remark : 放门口
     * package_status : 1
     * delivery_company : 0
     * delivery_no : 0
     * send_time : 立即配送
     * commodity_list : [{"commodity_id":"1","img":"http://img.baidu.com/tt/icon/1.jpg","name":"苹果","specs":"规格","unit_price":1,"amount":1,"total_price":1,"origin_price":0,"origin_total_price":1},{"commodity_id":"1","img":"http://img.baidu.com/tt/icon/1.jpg","name":"菠萝","specs":"规格","unit_price":1,"amount":1,"total_price":1,"origin_price":0,"origin_total_price":1}]
     * price_info : [{"name":"订单总价","value":1},{"name":"优惠券可优惠","value":1},{"name":"实付款","value":1},{"name":"支付方式","value":1}]
     * order_type : 12
     * wait_last_time : 2
     * detail_text : 详情
     * sub_desc : 副描述
     * pay_method : 2
     * create_time : 创建时间
     */


    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("order_status")
    public String orderStatus;
    @SerializedName("order_status_desc")
    public String orderStatusDesc;
    @SerializedName("pay_status")
    public String payStatus;
    /**
     * business_info does not appear in the sample; Gson leaves the field null when the key is
     * absent.
     */
    @SerializedName("business_info")
    public BusinessInfoBean businessInfo;
    public String remark;
    @SerializedName("package_status")
    public String packageStatus;
    /**
     * A long holds any 11-digit number, such as 13800000000, which is larger than the int maximum
     * of 2147483647.
     */
    @SerializedName("address_mobile")
    public long addressMobile;
    @SerializedName("delivery_company")
    public String deliveryCompany;
    @SerializedName("delivery_no")
    public String deliveryNo;
    @SerializedName("send_time")
    public String sendTime;
    @SerializedName("order_type")
    public int orderType;
    @SerializedName("wait_last_time")
    public int waitLastTime;
    @SerializedName("detail_text")
    public String detailText;
    @SerializedName("sub_desc")
    public String subDesc;
    @SerializedName("pay_method")
    public String payMethod;
    @SerializedName("create_time")
    public String createTime;
    /**
     * Mapped from the key "address" without an annotation.
     */
    public AddressBean address;
    @SerializedName("commodity_list")
    public List<CommodityListBean> commodityList;
    @SerializedName("price_info")
    public List<PriceInfoBean> priceInfo;

    /**
     * desc has no annotation, so it reads the JSON key "desc".
     */
    public String desc;

    /**
     * Maps share_info onto ShareBean; the field name differs from the key.
     */
    @SerializedName("share_info")
    public ShareBean  shareBean;

    /**
     * Merchant block: region names, name, address parts, head image, mobile and position.
     */
    public static class BusinessInfoBean {
        /**
         * city_name : 广州
         * position : {"latitude":"113.880588","longitude":"22.345672"}
         * district_name : 南山区
         * head_imgs : http://img.baidu.com/tt/icon/1.jpg
         * province_name : 广东
         */

        @SerializedName("city_name")
        public String cityName;
        public String name;
        public PositionBean position;
        @SerializedName("prefix_address")
        public String prefixAddress;
        @SerializedName("district_name")
        public String districtName;
        @SerializedName("detail_address")
        public String detailAddress;
        @SerializedName("head_imgs")
        public String headImgs;
        public String mobile;
        @SerializedName("province_name")
        public String provinceName;

        /**
         * Coordinates arrive as Strings and must be parsed, for example with Double.parseDouble,
         * before numeric use.
         */
        public static class PositionBean {
            /**
             * latitude : 113.880588
             * longitude : 22.345672
             */

            public String latitude;
            public String longitude;
        }
    }

    /**
     * Recipient block: region names, address parts, name, mobile and a gender label such as 先生.
     */
    public static class AddressBean {
        /**
         * city_name : 广州
         * gender_desc : 先生
         * district_name : 南山区
         * province_name : 广东
         */

        @SerializedName("city_name")
        public String cityName;
        public String mobile;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("gender_desc")
        public String genderDesc;
        @SerializedName("district_name")
        public String districtName;
        @SerializedName("detail_address")
        public String detailAddress;
        @SerializedName("prefix_address")
        public String prefixAddress;
        @SerializedName("province_name")
        public String provinceName;
    }

    /**
     * commodity_id maps to the shorter field id, and every price and amount is an int.
     */
    public static class CommodityListBean {
        /**
         * commodity_id : 1
         * img : http://img.baidu.com/tt/icon/1.jpg
         * name : 苹果
         * specs : 规格
         * unit_price : 1
         * amount : 1
         * total_price : 1
         * origin_price : 0
         * origin_total_price : 1
         */

        @SerializedName("commodity_id")
        public String id;
        public String img;
        public String name;
        public String specs;
        @SerializedName("unit_price")
        public int unitPrice;
        public int amount;
        @SerializedName("total_price")
        public int totalPrice;
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("origin_total_price")
        public int originTotalPrice;
    }

    /**
     * One labeled price row, such as 订单总价 or 实付款, with an int value.
     */
    public static class PriceInfoBean {
        /**
         * name : 订单总价
         * value : 1
         */

        public String name;
        public int value;
    }
}
