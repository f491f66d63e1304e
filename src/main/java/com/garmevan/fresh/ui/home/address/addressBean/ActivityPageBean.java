/*
 * Gson model of an activity page response: a success flag and one activity with its text, images,
 * jump target and a list of commodity entries. Snake_case keys map to camelCase fields through
 * @SerializedName. Fields without an annotation, such as title, content, id and images, must match
 * their JSON keys exactly.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityPageBean {

    /**
     * is_success : 0
     * activityInfo : {"title":"","content":"","id":12,"images":[{"image_url":"","img_width":20,"img_height":20},{"image_url":"","img_width":20,"img_height":20}],"jump_type":"grab_voucher","is_attend":0,"commodity_info":["111","222","333","444"],"jump_url":"","is_force_login":0}
     */

    @SerializedName("is_success")
    public int isSuccess;
    public ActivityInfoBean activityInfo;

    public static class ActivityInfoBean {
        /**
         * title :
         * content :
         * id : 12
         * images : [{"image_url":"","img_width":20,"img_height":20},{"image_url":"","img_width":20,"img_height":20}]
         * jump_type : grab_voucher
         * is_attend : 0
         * commodity_info : ["111","222","333","444"]
         * jump_url :
         * is_force_login : 0
         */

        public String title;
        public String content;
        public int id;
        /**
         * Read as free text; the sample value is grab_voucher.
         */
        @SerializedName("jump_type")
        public String jumpType;
        @SerializedName("is_attend")
        public int isAttend;
        @SerializedName("jump_url")
        public String jumpUrl;
        @SerializedName("is_force_login")
        public int isForceLogin;
        /**
         * Null when the key is absent and empty for an empty array.
         */
        public List<ImagesBean> images;
        /**
         * A list of strings; the sample holds "111" to "444".
         */
        @SerializedName("commodity_info")
        public List<String> commodityInfo;

        /**
         * One image with its URL and pixel size as ints; the sample gives 20 by 20.
         */
        public static class ImagesBean {
            /**
             * image_url :
             * img_width : 20
             * img_height : 20
             */

            @SerializedName("image_url")
            public String imageUrl;
            @SerializedName("img_width")
            public int imgWidth;
            @SerializedName("img_height")
            public int imgHeight;
        }
    }
}
