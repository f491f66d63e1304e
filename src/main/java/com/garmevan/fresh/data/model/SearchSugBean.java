/*
 * Search suggestion row. Only the name has a setter, and iconUrl is assigned directly.
 */
package com.garmevan.fresh.data.model;

/**
 * Desc:SugBean
 */
public class SearchSugBean {

    public String sugName;

    public String iconUrl;

    public void setName(String sugName) {
        this.sugName = sugName;
    }
}
