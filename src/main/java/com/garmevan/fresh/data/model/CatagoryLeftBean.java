/*
 * One entry of the category sidebar list, holding a numeric category id and its display name.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class CatagoryLeftBean {

    /**
     * category_id : 0
     * category_name : 新品
     */

    @SerializedName("category_id")
    public int cid;
    @SerializedName("category_name")
    public String categoryName;
}
