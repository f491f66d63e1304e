/*
 * Holds five package-private string fields for a user, with no accessors.
 */
package com.garmevan.fresh.data.model;

public class UserBean {
    String nicname;
    String picUrl;
    String uid;
    String phone;
    String token;
}
