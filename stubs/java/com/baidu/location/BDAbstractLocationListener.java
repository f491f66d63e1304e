package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener, written for this app (the SDK
 * is served by no registry): receives the fixes of LocationClient of this folder.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
