/*
 * Issues the app's HTTP requests and hands parsed results to a DataCallBack. Each method builds a
 * string parameter map and sends it through the OKHttpRequest obtained from NetManger: a GET for
 * every call except the search, which is a POST. The reply is parsed with the matching DataPase
 * method; onSucess gets the bean when the envelope's success flag is set, otherwise onFail gets
 * its message. Transport failures go to onFail with the HttpException's errMsg, except for the
 * home page, which falls back to the last successful reply cached in SPManager. getCarNum alone
 * delivers a plain number and never signals a server-side error.
 */
package com.garmevan.fresh.data.service;

import android.content.Context;
import android.text.TextUtils;

import com.garmevan.fresh.data.db.SPManager;
import com.garmevan.fresh.data.model.AddCarBean;
import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.BuyAllFoodBean;
import com.garmevan.fresh.data.model.CatagroyBean;
import com.garmevan.fresh.data.model.FirstPageBean;
import com.garmevan.fresh.data.model.LikeDataBean;
import com.garmevan.fresh.data.model.SearchDataBean;
import com.garmevan.fresh.data.model.UpdateInfo;
import com.garmevan.fresh.data.model.UserBean;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.base.NetUtils;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.HashMap;
import java.util.Map;

public class DataService {
    /**
     * 首页数据
     */
    public static void getFistPageData(final DataCallBack callBack){
        // Home page data is fetched with no parameters and backed by a cache. A successful reply
        // is passed on and its raw text stored in SPManager, and only replies whose envelope
        // succeeded are stored. A transport failure replays that stored text, so the caller may
        // receive stale data instead of an error.
        Map<String,String> parms  = new HashMap<>();
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.homePath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<FirstPageBean> firstPageBean = DataPase.getFistPageData(result);
                if(firstPageBean.success){
                    callBack.onSucess(firstPageBean.dataBean);
                    // onSucess runs before the reply is cached, so if the callback throws, the
                    // cache keeps its older content.
                    SPManager.getInstance().setSpFirstPage(result);
                }else{
                    callBack.onFail(firstPageBean.errorMessage);
                }
            }
            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                // A null or empty cache reports the network error. Otherwise the cached text goes
                // through the same parse as a live reply, so the callback cannot tell the two
                // apart.
                String s = SPManager.getInstance().getSpFirstPage();
                if(TextUtils.isEmpty(s)){
                    callBack.onFail(error.errMsg);
                }else{
                    BaseDataBean<FirstPageBean> firstPageBean = DataPase.getFistPageData(s);
                    if(firstPageBean.success){
                        callBack.onSucess(firstPageBean.dataBean);
                    }else{
                        callBack.onFail(firstPageBean.errorMessage);
                    }
                }
            }
        });

    }
    /**
     * 获取分类数据
     *  @param type 菜分类&标识
     * @param categoryId 分类父类id
     * @param page  获取第几页数据
     */
    public static void getCageData(int type,int categoryId,int page,final DataCallBack callBack){
        // The three ints are sent as decimal strings. Each page is a separate request, and nothing
        // here merges the returned CatagroyBean with earlier pages.
        Map<String,String> parms  = new HashMap<>();
        parms.put("type",""+type);
        parms.put("category_id",""+categoryId);
        parms.put("page",""+page);
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.categoryPath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<CatagroyBean> firstPageBean = DataPase.getCatagroyData(result);
                if(firstPageBean.success){
                    callBack.onSucess(firstPageBean.dataBean);
                }else{
                    callBack.onFail(firstPageBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });

    }
//===================================================
//================用户
    //上传注册用户信息
    public static  void loginByPhone(String phone,String code,final DataCallBack callBack){
        // phone and code are sent as given to codeUrl, and a successful envelope yields the
        // UserBean parsed from data. Nothing is stored here, so keeping the user's data is left to
        // the callback.
        Map<String, String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code", code);
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.codeUrl,
                map, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                BaseDataBean<UserBean> firstPageBean = DataPase.getUserData(result);
                if(firstPageBean.success){
                    callBack.onSucess(firstPageBean.dataBean);
                }else{
                    callBack.onFail(firstPageBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                callBack.onFail(error.errMsg);
            }
        });
    }
//===================================================
//================猜你喜欢

    /**
     * @param page 获取页数
     */
    public static void getLikeData(int page, final DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        // page goes out as a decimal string, and the reply's data becomes a LikeDataBean.
        parms.put("page",""+page);
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.likePath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<LikeDataBean> baseDataBean = DataPase.getLikePageData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });

    }

    public static void addFoodCar(String address,final  DataCallBack callBack){
        // The address argument is sent as comm_id. On success the AddCarBean already has isSuccess
        // set to 1 by DataPase, but it is null when the reply's data was empty.
        Map<String,String> parms  = new HashMap<>();
        parms.put("comm_id",address);
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.addCarPath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<AddCarBean> baseDataBean = DataPase.getAddCarData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
    public static void getCarData(final  DataCallBack callBack){
        HashMap<String,String> parms  = new HashMap<>();
        // Fetches the cart with no parameters. Like selectCarData, addOrDelCarData and
        // destoryCarData, it delivers only the checked_cart_info part of the reply, which is null
        // when that member is missing.
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.carPath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("+++++++++++++++++++++获取购物车数据:" + result);
                BaseDataBean<BuyAllFoodBean> baseDataBean = DataPase.getAllBuyData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
   public static void selectCarData(String totalChecked,String checkedComId,final  DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        parms.put("total_checked",totalChecked);
        // total_checked is always put. checked_comId is left out when null or empty, and then the
        // request carries only the overall flag.
        if(!TextUtils.isEmpty(checkedComId)){
            parms.put("checked_comId",checkedComId);
        }
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.carSelectPath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<BuyAllFoodBean> baseDataBean = DataPase.getAllBuyData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
    public static void addOrDelCarData(String mark,String commId,final  DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        parms.put("mark",mark);
        // mark is always put, while comm_id is omitted when null or empty. Success returns the
        // refreshed checked cart parsed by getAllBuyData.
        if(!TextUtils.isEmpty(commId)){
            parms.put("comm_id",commId);
        }
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.carAddOrDelPath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<BuyAllFoodBean> baseDataBean = DataPase.getAllBuyData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }

    public static  void destoryCarData(String desNotOnSale,String totalChecked,String checkedComIdList,
                                       final  DataCallBack callBack){
        // These keys are camelCase (desNotOnSale, totalChecked, checkedComIdList), unlike
        // total_checked in selectCarData, so each endpoint's own key spelling has to be kept when
        // editing. The id list is omitted when null or empty.
        Map<String,String> parms  = new HashMap<>();
        parms.put("desNotOnSale",desNotOnSale);
        parms.put("totalChecked",totalChecked);

        if(!TextUtils.isEmpty(checkedComIdList)){
            parms.put("checkedComIdList",checkedComIdList);
        }
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.carDestoryPath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<BuyAllFoodBean> baseDataBean = DataPase.getAllBuyData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
    //获取购物车中食品数量
    public static  void getCarNum(final  DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.carNum, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                // onSucess always receives an Integer here: total_num from data, or 0 on a parse
                // or server error. Only transport failures reach onFail.
                int num = DataPase.getCharNum(result);
                callBack.onSucess(num);
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }

    //===================================================
    //====================查询菜品
    /**
     * @param search  查询内容
     * @param order  默认降序   asc 升序
     */
    public static void searchData(Context context,String search,String order,int page,final  DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        parms.put("search",search);
        parms.put("order",order);
        // search and order are sent with doPost rather than doGet. The context is used only for
        // its class name, which goes to NetUtils.checkNetworkOption together with null.
        NetManger.getRequest(OKHttpRequest.class).doPost(UrlPath.searchPath, parms,
                NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<SearchDataBean> baseDataBean = DataPase.getSearchData(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }
            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
    /****
    //======================更新
    ***/
    public static void checkVersion(final  DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        // vc is MyUtil.getVersionCode's result as text, and type is "user". The reply's
        // data.version_info becomes the UpdateInfo, which stays null when that member is absent
        // even though success is reported.
        parms.put("vc",""+ MyUtil.getVersionCode(CaiYaoWuDongApplication.getContext()));
        parms.put("type","user");
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.updatePath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("response:" + result);
                BaseDataBean<UpdateInfo> baseDataBean = DataPase.getUpdateInfo(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
    /****
     * 商家版更新
     ***/
    public static void businessCheckVersion(final  DataCallBack callBack){
        Map<String,String> parms  = new HashMap<>();
        // Same request as checkVersion but with type "business", so both editions share updatePath
        // and the same parser.
        parms.put("vc",""+ MyUtil.getVersionCode(CaiYaoWuDongApplication.getContext()));
        parms.put("type","business");
        NetManger.getRequest(OKHttpRequest.class).doGet(UrlPath.updatePath, parms, new IResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.e("+++++++++++++++response:" + result);
                BaseDataBean<UpdateInfo> baseDataBean = DataPase.getUpdateInfo(result);
                if(baseDataBean.success){
                    callBack.onSucess(baseDataBean.dataBean);
                }else{
                    callBack.onFail(baseDataBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException error) {
                LogUtil.e("response:error");
                callBack.onFail(error.errMsg);
            }
        });
    }
//===================================================

    /**
     * 共性回调接口
     */
    public interface DataCallBack <T>{
        /**
         * Receives the server errmsg, an exception message from parsing, or the transport errMsg.
         */
        void onFail(String failString);
        /**
         * The methods use the raw type, so data arrives as Object and must be cast. The types are
         * FirstPageBean, CatagroyBean, UserBean, LikeDataBean and AddCarBean; BuyAllFoodBean for
         * every cart call; Integer for getCarNum; SearchDataBean and UpdateInfo. It may be null
         * when parsing failed after a successful envelope.
         */
        void onSucess(T data);
    }
}
