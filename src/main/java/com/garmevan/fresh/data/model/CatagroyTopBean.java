/*
 * Category or type tile. Its alternate keys let the same class read both type_name/icon and
 * name/img_url payloads.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class CatagroyTopBean {

    @SerializedName(value = "type_name", alternate = {"name"})
    public String catagroyName;
    @SerializedName(value = "id")
    public int cid;
    @SerializedName(value = "icon", alternate = {"img_url"})
    public String picUrl;
}
