/*
 * Generic result wrapper holding an error code, a message, a success flag, and either a single
 * payload of T or a list of them.
 */
package com.garmevan.fresh.data.model;

import java.util.List;

public class BaseDataBean<T> {

    public int errorCode;
    public String errorMessage;
    public boolean success;
    public T dataBean;
    public List<T> dataList;
}
