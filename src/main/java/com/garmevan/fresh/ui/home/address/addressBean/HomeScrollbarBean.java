/*
 * Gson model for a scrolling notice bar: a list of entries, each with a head image, an int
 * duration and notice text, plus an interval between entries.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeScrollbarBean {

    /**
     * scroll_list : [{"head_img":"http://img.baidu.com/tt/1(small).jpg","duration":1,"notice":"公告消息"},{"head_img":"http://img.baidu.com/tt/1(small).jpg","duration":2,"notice":"公告消息"}]
     * interval : 2000
     */

    @SerializedName("scroll_list")
    public List<ScrollListBean> scrollList;
    /**
     * interval has no annotation and reads the "interval" key directly; the sample gives 2000.
     */
    public int interval;

    public static class ScrollListBean {
        /**
         * head_img : http://img.baidu.com/tt/1(small).jpg
         * duration : 1
         * notice : 公告消息
         */

        public String head_img;
        public int duration;
        public String notice;
    }
}
