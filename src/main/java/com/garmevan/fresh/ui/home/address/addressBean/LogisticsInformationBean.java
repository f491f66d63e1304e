/*
 * Gson model for a parcel tracking response. It holds an is_success flag and a delivery_info block
 * whose showapi_res_* fields wrap a result code, an error text, an id and a body. The body carries
 * carrier fields and data, a list of tracking events, each a time string and a context text. In
 * the sample the events run newest first.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogisticsInformationBean {

    /**
     * delivery_info : {"showapi_res_error":"","showapi_res_id":"e7200bce581f401581c165fc318daa6f","showapi_res_code":0,"showapi_res_body":{"update":1565745790,"updateStr":"0小时前","dataSize":88,"msg":"查询成功","flag":true,"expSpellName":"db","logo":"http://www.kuaidi100.com/images/all/56/debangkuaidi.jpg","status":3,"possibleExpList":[],"tel":"4000052666","upgrade_info":"","queryTimes":0,"ret_code":0,"data":[{"time":"2019-08-13 16:39:50","context":"签收人: 门卫点不到签字 已签收 图片是否签收 是 签收人图片"},{"time":"2019-08-13 16:31:52","context":"您的物品已到达目的地快递点，需等待快递员联系您，请稍安勿躁~"},{"time":"2019-08-12 20:59:33","context":"快件已发车"}],"showapi_res_error":"","status":0},"is_success":1}
     * is_success : 1
     */

    @SerializedName("delivery_info")
    public DeliveryInfoBean deliveryInfo;
    @SerializedName("is_success")
    public int isSuccess;

    public static class DeliveryInfoBean {
        /**
         * showapi_res_error :
         * showapi_res_id : e7200bce581f401581c165fc318daa6f
         * showapi_res_code : 0
         * showapi_res_body : {"update":1565745790,"updateStr":"0小时前","dataSize":88,"msg":"查询成功","flag":true,"expSpellName":"db","logo":"http://www.kuaidi100.com/images/all/56/debangkuaidi.jpg","status":3,"possibleExpList":[],"tel":"4000052666","upgrade_info":"","queryTimes":0,"ret_code":0,"data":[{"time":"2019-08-13 16:39:50","context":"签收人: 门卫点不到签字 已签收 图片是否签收 是 签收人图片"},{"time":"2019-08-13 16:31:52","context":"您的物品已到达目的地快递点，需等待快递员联系您，请稍安勿躁~"},{"time":"2019-08-12 20:59:33","context":"快件已发车"}],"showapi_res_error":"","status":0}
         */

        @SerializedName("showapi_res_error")
        public String showapiResError;
        @SerializedName("showapi_res_id")
        public String showapiResId;
        /**
         * The result code of the wrapped query; the sample gives 0.
         */
        @SerializedName("showapi_res_code")
        public int showapiResCode;
        @SerializedName("showapi_res_body")
        public ShowapiResBodyBean showapiResBody;

        /**
         * Keys that are already camelCase in the JSON, such as updateStr, expSpellName and
         * queryTimes, need no annotation; only upgrade_info, fee_num and ret_code are mapped.
         */
        public static class ShowapiResBodyBean {
            /**
             * update : 1565745790
             * updateStr : 0小时前
             * dataSize : 88
             * msg : 查询成功
             * flag : true
             * expSpellName : db
             * logo : http://www.kuaidi100.com/images/all/56/debangkuaidi.jpg
             * status : 3
             * possibleExpList : []
             * tel : 4000052666
             * upgrade_info :
             * queryTimes : 0
             * ret_code : 0
             * data : [{"time":"2019-08-13 16:39:50","context":"签收人: 门卫点不到签字 已签收 图片是否签收 是 签收人图片"},{"time":"2019-08-13 16:31:52","context":"您的物品已到达目的地快递点，需等待快递员联系您，请稍安勿躁~"},{"time":"2019-08-12 20:59:33","context":"快件已发车"}]
             * showapi_res_error :
             * status : 0
             */

            public long update;
            public String updateStr;
            public int dataSize;
            public String msg;
            public boolean flag;
            public String expSpellName;
            public String logo;
            public int status;
            public String tel;
            @SerializedName("upgrade_info")
            public String upgradeInfo;
            @SerializedName("fee_num")
            public int feeNum;
            public int queryTimes;
            @SerializedName("ret_code")
            public int retCode;
            /**
             * mailNo and expTextName do not appear in the sample and stay null when absent.
             */
            public String mailNo;
            public String expTextName;
            public List<DataBean> data;
            /**
             * With List<?>, Gson fills the elements with its generic types: maps for objects,
             * Double for numbers and String for text.
             */
            public List<?> possibleExpList;

            /**
             * One tracking event: a time string and its context text.
             */
            public static class DataBean {
                /**
                 * time : 2019-08-13 16:39:50
                 * context : 签收人: 门卫点不到签字 已签收 图片是否签收 是 签收人图片
                 */

                public String time;
                public String context;
            }
        }
    }
}
