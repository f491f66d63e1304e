/*
 * Gson model for the result of adding a commodity. It inherits is_success, desc and address_id
 * from IsSuccessBean and adds the counters under num_array.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

public class AddCommodityBean extends IsSuccessBean {

    /**
     * num_array : {"checked_num":11,"checked_price":1,"total_num":1,"this_item_num":1}
     */

    @SerializedName("num_array")
    public NumArray numArray;


    /**
     * All four counters are plain ints, so any counter missing from the JSON stays 0.
     */
    public class NumArray {
        /**
         * checked_num : 11
         * checked_price : 1
         * total_num : 1
         * this_item_num : 1
         */

        @SerializedName("checked_num")
        public int checkedNum;
        @SerializedName("checked_price")
        public int checkedPrice;
        @SerializedName("total_num")
        public int totalNum;
        @SerializedName("this_item_num")
        public int thisItemNum;
    }
}
