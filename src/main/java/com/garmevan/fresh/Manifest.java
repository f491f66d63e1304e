/*
 * Holds the app's custom permission name as a string constant.
 */
package com.garmevan.fresh;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE =
            "com.garmevan.fresh.permission.MIPUSH_RECEIVE";
    }
}
