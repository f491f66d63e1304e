/*
 * Holds a single history search label as a string, with a toString that renders it as braced key
 * and quoted value text, for example {HistorySearchLabel:'Fish'}.
 */
package com.garmevan.fresh.ui.search;

/**
 * 历史搜索标签的JavaBean类
 */

public class HistorySearchLabelsBean  {
    private String HistorySearchLabel;

    public String getHistorySearchLabel() {
        return HistorySearchLabel;
    }

    public void setHistorySearchLabel(String historySearchLabel) {
        HistorySearchLabel = historySearchLabel;
    }



    @Override
    public String toString() {
        return "{" +
                "HistorySearchLabel:'" + HistorySearchLabel + '\'' +
                '}';
    }
}
