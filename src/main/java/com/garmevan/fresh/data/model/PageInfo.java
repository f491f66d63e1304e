/*
 * Paging state from the server: total pages, the current and next page numbers, and an int flag
 * marking the last page.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class PageInfo {

    /**
     * total_page : 2
     * now_page_num : 1
     * next_page_num : 0
     * is_last_page : 1
     */

    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("now_page_num")
    public int nowNum;
    @SerializedName("next_page_num")
    public int nextNum;
    @SerializedName("is_last_page")
    public int lastPage;//0代表不是最后一页，1代表最后一页
}
