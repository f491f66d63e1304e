/*
 * App update descriptor filled from JSON and Serializable. Its field defaults keep several strings
 * non-null when their keys are missing, and toString reports the version name, URL and force flag.
 */
package com.garmevan.fresh.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述: 网络请求提交信息
 */
public class UpdateInfo implements Serializable {

  /**
   * A fixed serialVersionUID keeps serialized instances readable after the class gains fields.
   */
  private static final long serialVersionUID = -2282441705584324766L;
  /**
   * 加密字段
   */
  public String extra;
  @SerializedName("update_content")
  public String updateInfo;
  /**
   * 题目更新的时间戳
   */
  public String publicTime;

  public String newVersionCode;
  /**
   * 不做显示用 别删除
   */
  public String attachInfo;
  /**
   * A string rather than a boolean. It must hold an integer such as 0 or 1, because toString
   * parses it with Integer.valueOf, which throws for other text or null.
   */
  @SerializedName("is_force")
  public String forceUpdate = "0"; /* 是否强制更新 */


  @SerializedName("is_default")
  public int defaultStr;
  /**
   * json返回状态
   */
  public boolean success;
  /**
   * 新版本Code
   */

  @SerializedName("update_client_version")
  public String newVersion = "";
  /**
   * 新版本的Name
   */
  @SerializedName("version_name")
  public String newVersionName = "";

  @SerializedName("update_url")
  public String appUrl;

  public boolean showDialog = false;

  /**
   * 渠道, 用于区别app来源
   */
  public String channel = "";

  public String appName;

  @Override
  public String toString() {
    return "UpdateInfo [ newVersionName=" + newVersionName
            + ", appUrl=" + appUrl+ ",forceUpdate="+Integer.valueOf(forceUpdate) + "]";
  }
}
