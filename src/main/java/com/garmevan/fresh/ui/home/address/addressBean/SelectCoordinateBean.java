/*
 * Holds nested lists of longitude/latitude points kept as strings, plus an is_success flag and a
 * type.
 */
package com.garmevan.fresh.ui.home.address.addressBean;

import java.util.List;

public class SelectCoordinateBean {
    public List<List<CoordinateBean>> coordinate;
    public int is_success;
    public String type = "";
    public static class CoordinateBean {
        public String lng;
        public String lat;
    }
}
