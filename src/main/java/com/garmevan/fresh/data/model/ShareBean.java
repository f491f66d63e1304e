/*
 * Share content: title, body text, and an image URL and jump URL mapped from snake_case keys.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

public class ShareBean {

    public String title;
    public String content;
    @SerializedName("img_url")
    public String imageUrl;
    @SerializedName("jump_url")
    public String jumpUrl;
}
