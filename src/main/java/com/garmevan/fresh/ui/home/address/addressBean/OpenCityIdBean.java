/*
 * Gson model reading open_city_list into entries of an int city_id and a city_name.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenCityIdBean {

    /**
     * open_city_list : [{"city_id":10000,"city_name":"广州"},{"city_id":20000,"city_name":"深圳"},{"city_id":30000,"city_name":"香港"}]
     */

    @SerializedName("open_city_list")
    public List<OpenCityListBean> openCityList;

    public class OpenCityListBean {
        /**
         * city_id : 10000
         * city_name : 广州
         */

        @SerializedName("city_id")
        public int cityId;
        @SerializedName("city_name")
        public String cityName;
    }
}
