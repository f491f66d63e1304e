/*
 * Wraps the search_list of a search response as FoodBean items.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDataBean {


    @SerializedName("search_list")
    public List<FoodBean> seachList;

}
