/*
 * Gson model for choosing an appointment time. It holds a list of days, each with its own list of
 * time windows, and is_default marks the window or day that starts out chosen.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateAndTimeBean {
    @SerializedName("appoint_time")
    public List<AppointTimeBean> appointTime;

    /**
     * One day entry: a display name such as 今天, an int value and its nested windows.
     */
    public static class AppointTimeBean {
        /**
         * name : 今天
         * value : 1
         * is_default : 0
         * appoint_time_list : [{"name":"16:00-17:00","is_default":0,"start":1565596800,"end":1565600400},{"name":"17:00-18:00","is_default":1,"start":1565600400,"end":1565604000}]
         */

        public String name;
        public int value;
        @SerializedName("is_default")
        public int isDefault;
        @SerializedName("appoint_time_list")
        public List<AppointTimeList> appointTimeList;

        /**
         * One time window with its label, a default flag and its start and end values.
         */
        public static class AppointTimeList {
            /**
             * name : 16:00-17:00
             * is_default : 0
             * start : 1565596800
             * end : 1565600400
             */

            public String name;
            @SerializedName("is_default")
            public int isDefault;
            /**
             * start and end are ints. In the sample, the one-hour window 16:00-17:00 has end minus
             * start equal to 3600, so the values count seconds.
             */
            public int start;
            public int end;
        }
    }
}
