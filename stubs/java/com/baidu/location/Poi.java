package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's Poi, written for this app: a place near a fix, with its
 * name and address. LocationClient of this folder reports only those its settings give.
 */
public class Poi {

    private final String name;
    private final String addr;

    Poi(String name, String addr) {
        this.name = name;
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }
}
