/*
 * Failure raised by a network request; the user-facing reason is kept in errMsg and also passed as
 * the exception message.
 */
package com.garmevan.fresh.net.base;

/**
 * 请求失败：errMsg 是给用户看的失败原因
 */
public class HttpException extends Exception {
    public String errMsg;

    public HttpException(String errMsg) {
        super(errMsg);
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "HttpException{errMsg='" + errMsg + "'}";
    }
}
