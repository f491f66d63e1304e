package com.garmevan.fresh.ui.search.bean;

import com.garmevan.fresh.ui.search.HistorySearchLabelsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved search history, newest first. toString gives the JSON that is stored in the
 * preferences and read back with Gson (MyUtil.getHistorySearch).
 */
public class HistorySearchBean {

    private List<HistorySearchLabelsBean> historySearch = new ArrayList<>();

    public List<HistorySearchLabelsBean> getHistorySearch() {
        return historySearch;
    }

    public void setHistorySearch(List<HistorySearchLabelsBean> historySearch) {
        this.historySearch = historySearch;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
