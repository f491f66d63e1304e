/*
 * One page of recommended FoodBean items, together with the total, current and next page numbers
 * used for paging.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述:猜你喜欢数据bean
 */
public class LikeDataBean {

    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("now_page_num")
    public int pageNum;
    @SerializedName("next_page_num")
    public int nextPageNum; //当为0时候全部加载完毕
    @SerializedName("recommend_list")
    public List<FoodBean> likeList;
}
