package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Poi, written for this app: a place near a fix, with its
 * address. LocationClient of this folder has no place data, so it reports none.
 */
public class Poi {

    private final String addr;

    Poi(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }
}
