/*
 * Turns raw server responses into BaseDataBean results. getDataString and getBusinessDataString
 * read the shared envelope: they set errorCode, success and errorMessage on the bean they are
 * given and return the "data" member as text. The typed parsers create a fresh bean, run
 * getDataString, then feed that text, or one nested member of it, to Gson. Parsing failures are
 * caught and logged, so callers get a partly filled bean (or 0) instead of an exception. Callers
 * must treat success as reflecting errno alone.
 */
package com.garmevan.fresh.data.service;

import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.CatagroyBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.model.SearchDataBean;
import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.data.model.UserBean;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DataPase {
    /**
     * Fills dataBean from the envelope and returns "data" as text, or "" when it cannot be read.
     * errno 0 marks success; any other code marks failure and copies errmsg. "data" is read on
     * both paths, so a failure reply without it returns "" while keeping errmsg. Example:
     * {"errno":10008,"errmsg":"m"} calls MyUtil.setToken and sets success false and errorMessage
     * "m". getString("data") then throws, the catch leaves "m" in place, and "" is returned.
     */
    public static String getDataString(String response,BaseDataBean dataBean){
        String json="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            dataBean.errorCode = jsonObject.getInt("errno");
            if (dataBean.errorCode == 0) {
                dataBean.success = true;
            } else {
                // The special code is handled before errmsg is read, so the token call still
                // happens when errmsg is absent.
                if(dataBean.errorCode == 10008){
                    MyUtil.setToken(CaiYaoWuDongApplication.getContext());
                }
                dataBean.success = false;
                dataBean.errorMessage = jsonObject.getString("errmsg");
            }
            // With org.json a nested object or array comes back as its JSON text, which the typed
            // parsers then parse a second time.
            json = jsonObject.getString("data");
            LogUtil.e("json" + json);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
            // A message is filled only when none was set, so a server errmsg is never replaced by
            // exception text. When errno itself is unreadable, success keeps whatever value the
            // bean already had.
            if (!dataBean.success && dataBean.errorMessage == null) {
                dataBean.errorMessage = e.getMessage();
            }
        }
        return json;
    }
    /**
     * Same envelope handling as getDataString, except that code 14001 triggers
     * MyUtil.deleteBusinessData instead of the token call.
     */
    public static String getBusinessDataString(String response,BaseDataBean dataBean){
        String json="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            dataBean.errorCode = jsonObject.getInt("errno");
            if (dataBean.errorCode == 0) {
                dataBean.success = true;
            } else {
                if(dataBean.errorCode == 14001){
                    MyUtil.deleteBusinessData(CaiYaoWuDongApplication.getContext());
                }
                dataBean.success = false;
                dataBean.errorMessage = jsonObject.getString("errmsg");
            }
            json = jsonObject.getString("data");
            LogUtil.e("json" + json);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
            if (!dataBean.success && dataBean.errorMessage == null) {
                dataBean.errorMessage = e.getMessage();
            }
        }
        return json;
    }

    public static BaseDataBean<FirstPageBean> getFistPageData(String response){
        BaseDataBean<FirstPageBean> dataBean = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBean);
            LogUtil.e("json" +json);
            // Gson yields null for the "" returned from a broken envelope, so dataBean can end up
            // null. Malformed data throws into the catch and leaves dataBean unset while success
            // may still be true.
            FirstPageBean firstPageBean = new Gson().fromJson(json, FirstPageBean.class);
            dataBean.dataBean = firstPageBean;
        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<CatagroyBean> getCatagroyData(String response){
        BaseDataBean<CatagroyBean> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);

            LogUtil.e("json" +json);
            CatagroyBean catagroyBean = new Gson().fromJson(json, CatagroyBean.class);
            dataBase.dataBean = catagroyBean;
        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBase;
    }

    public static BaseDataBean<LikeDataBean> getLikePageData(String response){
        BaseDataBean<LikeDataBean> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            LikeDataBean likeDataBean = new Gson().fromJson(json, LikeDataBean.class);
            dataBase.dataBean = likeDataBean;
        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBase;
    }
    public static BaseDataBean<AddCarBean> getAddCarData(String response){
        BaseDataBean<AddCarBean> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            AddCarBean carBean = new Gson().fromJson(json, AddCarBean.class);
            // isSuccess is marked only when the envelope succeeded. If data was "", Gson gives
            // null, this line throws, and the catch leaves dataBean unset.
            if(dataBase.success){
                carBean.isSuccess = 1;
            }
            dataBase.dataBean = carBean;
        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBase;
    }
    public static BaseDataBean<BuyAllFoodBean> getAllBuyData(String response){
        BaseDataBean<BuyAllFoodBean> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            JSONObject jsonObject=new JSONObject(json);
            // Only the checked_cart_info member of data becomes the bean, and a missing or null
            // member leaves dataBean unset. An empty data string makes the JSONObject constructor
            // throw into the catch.
            if(!jsonObject.isNull("checked_cart_info")){
               json = jsonObject.getString("checked_cart_info");
                BuyAllFoodBean foodBean = new Gson().fromJson(json, BuyAllFoodBean.class);
                dataBase.dataBean = foodBean;
            }

        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBase;
    }

    /**
     * Returns the total_num member of data, or 0 when it is absent or null or anything fails. The
     * envelope status goes into a throwaway bean and is never checked, so a server error also
     * yields 0.
     */
    public static  int getCharNum(String response){
        BaseDataBean<BuyAllFoodBean> dataBase = new BaseDataBean<>();
        int num=0;
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            JSONObject jsonObject=new JSONObject(json);
            if(!jsonObject.isNull("total_num")){
                 num =jsonObject.getInt("total_num");
            }

        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return num;
    }

    public static BaseDataBean<SearchDataBean> getSearchData(String response){
        BaseDataBean<SearchDataBean> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            SearchDataBean searchDataBean = new Gson().fromJson(json, SearchDataBean.class);
            dataBase.dataBean = searchDataBean;
        }catch (Exception e){
            LogUtil.e("exception"+e.getMessage());
        }
        return dataBase;
    }

    public static BaseDataBean<UpdateInfo> getUpdateInfo(String response){
        BaseDataBean<UpdateInfo> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            LogUtil.e("json" +json);
            JSONObject jsonObject=new JSONObject(json);
            // Only the version_info member becomes the UpdateInfo; without it the bean keeps no
            // data even on success.
            if(!jsonObject.isNull("version_info")){
                 json = jsonObject.getString("version_info");
                UpdateInfo searchDataBean = new Gson().fromJson(json, UpdateInfo.class);
                dataBase.dataBean = searchDataBean;
            }
        }catch (Exception e){
            LogUtil.e("exception"+e.getMessage());
        }
        return dataBase;
    }
    public  static BaseDataBean<UserBean> getUserData(String response){
        BaseDataBean<UserBean> dataBase = new BaseDataBean<>();
        try{
            String json = getDataString(response,dataBase);
            LogUtil.e("json" +json);
            UserBean userBean = new Gson().fromJson(json, UserBean.class);
            dataBase.dataBean = userBean;
        }catch (Exception e){
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBase;
    }
}
