/*
 * Defines the shop server's endpoint URLs, all built from one base address, and a static wrapper
 * per server call that sends the request and reports the result through a callback. Most wrappers
 * call NetManger.init with the caller's context and post a string map through the OKHttpRequest
 * client. The raw reply then goes to a BaseDataPase parser chosen per screen, and the parsed
 * BaseDataBean reaches onSucess with its dataBean or onFail with its error message; transport
 * errors reach onFail with the HttpException text. Three upload methods build a multipart form
 * with OkHttp directly, add fields from MapUtil.getMap, and post their results to the main thread
 * through a Handler. Several wrappers share an endpoint and differ only in parser, network option
 * or log label, so the request map is what tells the server which action is meant.
 */
package com.garmevan.fresh.ui.home.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.net.base.HttpException;
import com.garmevan.fresh.net.base.IResponseListener;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.net.base.NetManger;
import com.garmevan.fresh.net.base.NetUtils;
import com.garmevan.fresh.net.mtOkHttp.OKHttpRequest;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.widget.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UrlPath {
    public static String baseUrl = System.getProperty("fresh.baseUrl", "https://api.shop.example/");
    /**
     * Both loginCode and loginByPhone post here. They differ in the parser they apply to the
     * reply, so what tells the server to send a code or to log in has to be in the map the caller
     * passes.
     */
    public static final String codeUrl = baseUrl+"api/user/login";//登录
    /**
     * Final like codeUrl, while the other paths are plain public statics. userLogout posts here
     * and clears the stored token once the server reports success.
     */
    public static final String logoutUrl = baseUrl+"api/user/logout";//登出
    /**
     * From here on the path fields are public and non-final, so any class can reassign one. The
     * wrappers read the field each time they are called, so a reassignment changes every later
     * request that uses it.
     */
    public static String homePath = baseUrl+"api/commodity/homeGetAll";//h获取商品首页列表
    public static String categoryPath = baseUrl+"api/commodity/categoryinfo";//商品分类列表
    public static String addAddressPath = baseUrl+"api/user/addaddress";//添加地址
    public static String productDetails = baseUrl+"api/commodity/detail";//商品详情
    public static String likePath = baseUrl+"api/commodity/guessLike";//猜你喜欢列表
    // 加入购物车接口
    public static String addCarPath = baseUrl + "api/commodity/cart/add";
    public static String carPath = baseUrl + "api/commodity/cart/showCommList";
    public static String carSelectPath = baseUrl + "api/commodity/checkedCart";
    public static String carAddOrDelPath = baseUrl + "api/commodity/markItemCart";
    public static String carDestoryPath = baseUrl + "api/commodity/destroyCartItem";
    public static String carNum = baseUrl + "api/commodity/cart/totalNum";
    public static String searchPath = baseUrl+"api/commodity/search/index";
    public static String updatePath = baseUrl+"api/user/checkedition";
    /**
     * Read by both myShippingAddress and homeSelectAddress, which send the same request and parse
     * the reply the same way.
     */
    public static String  myShippingAddress= baseUrl+"api/user/selectaddress";//收货地址列表
    public static String  userCenter= baseUrl+"api/user/selectuserinfo";//用户中心
    public static String  editAddressPath= baseUrl+"api/user/editaddress";//编辑地址
    public static String  deleteAddress= baseUrl+"api/user/deleteaddress";//删除地址
    /**
     * Target of the setOkHttpClient multipart upload, and also the URL that upload passes to
     * MapUtil.getMap along with the caller's fields.
     */
    public static String  userFeedback= baseUrl+"api/user/feedback";//用户反馈
    /**
     * Three wrappers post here: cancelOrder, deleteOrder and orderCancel. They differ in parser
     * and in whether the network option is sent, so anything that marks a request as a deletion
     * rather than a cancellation has to come from the request map.
     */
    public static String  cancelOrder= baseUrl+"api/order/customer/cancel";//取消订单
    public static String  buyAgain= baseUrl+"api/order/customer/orderagain";//再次购买
    /**
     * Also the target of userHeadImgList, which posts to this same path but parses the reply as a
     * head-image list instead of a plain success flag.
     */
    public static String  changeUserInfo= baseUrl+"api/user/changeuserinfo";//修改用户信息
    /**
     * Shared by fillRefund and setAmount, which differ only in the parser applied to the reply and
     * in their log labels.
     */
    public static String  fillRefund= baseUrl+"api/order/user/fillRefund";//退款申请页面
    /**
     * Posted to by setSubmitApplication as a multipart form built outside the NetManger pipeline,
     * with image files and text fields in one body.
     */
    public static String  submitApplication= baseUrl+"api/pay/order/refund";//提交退款申请按钮
    /**
     * Target of orderList and of orderList2 through orderList5. All five send identical requests,
     * so the list a caller gets depends on its reqMap.
     */
    public static String  orderList= baseUrl+"api/order/user/list";//订单列表
    /**
     * Used by toBeEvaluated to fetch review data and by setEvaluated as the multipart upload
     * target for a review with photos.
     */
    public static String  toBeEvaluated= baseUrl+"api/order/user/comment";//待评估
    /**
     * Shared by detailHttp and refundHttp. The parser each one applies decides which bean shape
     * the caller receives from the same reply.
     */
    public static String  detail= baseUrl+"api/order/user/detail";//详情
    public static String  message= baseUrl+"api/order/customer/message";//消息
    /**
     * Both setWeChat and setAlipay post here. The reply is parsed as a WeChat or an Alipay payload
     * depending on which wrapper is called, so the caller has to pick the wrapper whose parser
     * fits the payment it requested.
     */
    public static String  weChat= baseUrl+"api/order/customer/create";//微信支付
    public static String  fillorder= baseUrl+"api/order/customer/fillorder";//填写订单
    /**
     * Shared by changeAppointTime, which parses date and time data, and changeDateAndTime, which
     * only checks the success flag.
     */
    public static String  changeAppointTime= baseUrl+"api/order/customer/changeappointtime";//修改配送时间
    /**
     * Shared by refundCommodityList, which hands back one bean, and refundRecordList, which hands
     * back the parser's dataList through the list callback.
     */
    public static String  refundList= baseUrl+"api/order/user/refund";//退款商品列表
    public static String  getOpenCityId= baseUrl+"api/user/getopencityid";//开放城市
    /**
     * Shared by againPayWeChat and againPayAliPay, which are split by parser the same way as the
     * first payment calls on the weChat path.
     */
    public static String  againPay= baseUrl+"api/pay/order/cashier";//重新支付
    public static String  selectCoordinate= baseUrl+"api/user/selectcoordinate";//选择坐标
    public static String  activityInfo= baseUrl+"api/activity/activityinfo";//活动信息
    public static String  submitActivityInfo= baseUrl+"api/activity/saveuseractivityInfo";//参与活动
    public static String  deliveryInfo= baseUrl+"api/order/deliveryinfo";//快递查询
    public static String  saleMark= baseUrl+"api/order/customer/markboomcommodity";//集爆款送爆款
    public static String  scrollbar= baseUrl+"api/user/scrollbar";//首页滚动栏
    public static String  hotSearch= baseUrl+"api/commodity/search/hotsearch";//热门搜索下发
    public static String  flashsalelist= baseUrl+"api/commodity/activity/flashsalelist";//秒杀商品列表
    public static String  frontPageTypeInfo= baseUrl+"api/commodity/frontpagetypeinfo";//首页分类下发


    /*************************************************************
     * -----------                商家端接口                 -----------
     ***************************************************************/
    /******************** 商家登录 **************************/
    public static String  signIn= baseUrl+"api/business/login";//登录下验证码
    public static String  signOut= baseUrl+"api/business/logout";//退出登录
    public static String  businessDddress= baseUrl+"api/business/selectaddress";//商家发货地址
    public static String  addAddressBusiness= baseUrl+"api/business/addaddress";//添加商家发货地址
    public static String  businessDeleteAddress= baseUrl+"api/business/deleteaddress";//删除商家发货地址
    public static String  businessEditAddressPath= baseUrl+"api/business/editaddress";//编辑商家发货地址
    /**
     * Three merchant wrappers post here: businessChangeInfo, businessHeadImgList and
     * changeBusinessNickname. Only the map, the parser and the network option tell them apart.
     */
    public static String  changeBusinessInfo= baseUrl+"api/business/changebusinessinfo";//修改用户信息
    public static String  frontPageData= baseUrl+"api/order/business/businessfrontpageinfo";//首页下发






    /**
     * 登录验证码
     */
    public static void loginCode(final Context context, Map<String, String> map, final BaseDataCallBack callBack){

        // Unlike the other NetManger wrappers, this one posts without calling NetManger.init
        // first. It therefore works with whatever state an earlier init call left in the manager,
        // and context is not used at all.
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.codeUrl, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++验证码=",response);
                        // The HTTP layer only decides whether a reply arrived. Success is then
                        // judged by the parsed bean's success flag, so a well-formed error reply
                        // lands here and leaves through onFail with the server's own message, not
                        // through the listener's onFail.
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        // Transport failures skip parsing entirely. The callback gets the
                        // HttpException's errMsg first and the exception is logged afterwards, so
                        // a callback that throws also prevents the log line.
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 登录
     */
    public static void loginByPhone(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Posts to the same codeUrl as loginCode but parses the reply with getUserCenterBean. A
        // successful login therefore hands the caller the same kind of bean that UserCenter
        // produces for the user centre screen.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.codeUrl, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++登录=",response);
                        BaseDataBean baseBean = BaseDataPase.getUserCenterBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 用户登出
     */
    public static void userLogout(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Logs the user out against logoutUrl without the network option. The local session is
        // only touched when the server confirms the logout.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.logoutUrl, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++用户登出="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                            // The stored token is set to an empty string only after onSucess
                            // returns. Code inside the callback still sees the old token, a
                            // callback that throws leaves it in place, and a failed or rejected
                            // logout never clears it.
                            new SharedPreferencesUtil(context).setToken("");
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 添加地址
     */
    public static void addAddress(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // A plain success check on addAddressPath. Every address field comes from the caller's
        // map, and onSucess gets whatever dataBean the success-flag parser leaves.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.addAddressPath, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++添加地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 编辑地址
     */
    public static void editAddress(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Same flow as addAddress but against editAddressPath. Which address is edited has to be
        // identified inside the map the caller builds.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.editAddressPath, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++编辑地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 删除地址
     */
    public static void deleteAddress(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Posts to the deleteAddress field, which shares its name with this method. Java resolves
        // UrlPath.deleteAddress to the String field, so the request goes to the delete path.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.deleteAddress, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++删除地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 收货地址
     */
    public static void myShippingAddress(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Parses with getShippingAddressBean, so onSucess receives the parsed address data rather
        // than a bare success result. homeSelectAddress makes the same request.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.myShippingAddress, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("++++++++++++收货地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getShippingAddressBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 首页收货地址
     */
    public static void homeSelectAddress(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Same endpoint, map handling and parser as myShippingAddress; only the log label differs.
        // If the two screens are meant to stay in step, a change to one wrapper has to be copied
        // to the other.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.myShippingAddress, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("++++++++++++首页收货地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getShippingAddressBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 商品详情
     */
    public static void productDetails(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Uses the four-argument doPost and passes an option that NetUtils.checkNetworkOption
        // builds from null and the calling context's class name. The wrappers that use the
        // three-argument form send no such option.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.productDetails, map, NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The log tag carries the raw reply before parsing, so a reply that breaks
                        // getProductDetailsBean can still be read in the log.
                        LogUtil.d("++++++++++++商品详情="+response);
                        BaseDataBean baseBean = BaseDataPase.getProductDetailsBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 用户中心接口
     */
    public static void UserCenter(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // The capitalised name is used as it stands. The reply goes through getUserCenterBean, the
        // same parser loginByPhone uses, and this call also sends the network option.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.userCenter, map, NetUtils.checkNetworkOption(null,context.getClass().getName()),new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++用户中心=",response);
                        BaseDataBean baseBean = BaseDataPase.getUserCenterBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 修改用户信息
     */
    public static void changeUserInfo(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Posts profile changes to changeUserInfo without the network option and only checks the
        // success flag.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeUserInfo, map, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++修改个人信息="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 获取头像列表
     */
    public static void userHeadImgList(final Context context, Map<String, String> map, final BaseDataCallBack callBack){
        // Same endpoint as changeUserInfo, but it sends the network option and parses with
        // getHeadImgListBean. Whatever tells the server to return the image list instead of
        // changing the profile has to be in the map or the option.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeUserInfo, map, NetUtils.checkNetworkOption(null,context.getClass().getName()),new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++获取头像列表=",response);
                        BaseDataBean baseBean = BaseDataPase.getHeadImgListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 上传图像，文本文件
     * @param context
     * @param mitmaplist  图片路径列表
     * @param reqMap    请求参数列表
     */
    public static void setOkHttpClient(final Context context, ArrayList<String> mitmaplist, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // A new OkHttpClient is created on every upload and then copied by newBuilder with a 5000
        // ms read timeout. Each call therefore gets its own connection pool and dispatcher instead
        // of reusing NetManger's client, and that client's settings do not apply here.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        // FORM gives the body the multipart/form-data content type, which is how the server reads
        // both the text fields and the files from one request.
        multipartBody.setType(MultipartBody.FORM);
        // A null or empty path list sends the form with text fields only and no image parts.
        if (mitmaplist != null && mitmaplist.size() > 0) {
            for (int i=0; i<mitmaplist.size(); i++){
                File file = new File(mitmaplist.get(i));
                // Each file is declared image/jpeg whatever its real format. OkHttp reads it from
                // disk only when it writes the body, so a path that no longer exists makes the
                // call fail during sending and is reported through onFailure, not at this line.
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Every image uses the same field name imgs[], so three paths become three imgs[]
                // parts in list order, each carrying its own file name.
                multipartBody.addFormDataPart("imgs[]", file.getName(), fileBody);
            }
        }
        // MapUtil.getMap receives the endpoint URL as well as the caller's map, and its result,
        // not reqMap, is what goes on the wire. A null result is tolerated and simply sends no
        // text fields.
        Map<String, String> allReqMap = MapUtil.getMap(context,UrlPath.userFeedback, reqMap);
        if(allReqMap != null) {
            Set<String> lstKey = allReqMap.keySet();
            for (String key : lstKey) {
                String val = allReqMap.get(key);
                // Text fields are added after the images, so they follow the imgs[] parts in the
                // body. Their order is whatever order the returned map iterates in.
                multipartBody.addFormDataPart(key, val);
            }
        }
        String urlString = UrlPath.userFeedback;
        //创建一个Request
        Request request = new Request.Builder()
                .url(urlString)
                .post(multipartBody.build())
                .build();
        OkHttpClient client2 = okHttpClient.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Call call = client2.newCall(request);
        //等待服务器返回的数据用的是enqueue
        call.enqueue(new Callback() {
            // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run
            // off the main thread. Each outcome is re-posted to the main Looper before the
            // caller's callback runs.
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException's message is passed on as it is and can be null for some
                // exceptions. This upload writes no log line on this path, unlike the other two
                // uploads.
                new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(e.getMessage()));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx HTTP status closes the body and reaches the caller through onFail.
                if (response.isSuccessful()) {
                    // body().string() reads the whole reply into memory and closes the body, so it
                    // is read once, before anything is posted. The lambdas capture baseBean, which
                    // is effectively final.
                    String str = response.body().string();
                 LogUtil.d("++++++++++++++++用户反馈="+str);
                    // The same flag-based split as the NetManger wrappers applies, so a 2xx reply
                    // carrying an error payload still ends in onFail with the server's message.
                    BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(str);
                    if (baseBean.success){
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onSucess(baseBean.dataBean));
                    }else {
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(baseBean.errorMessage));
                    }
                } else {
                    response.close();
                    // response.message() is the reason phrase from the status line and can still
                    // be read after the body is closed. It can be empty, as it is for HTTP/2
                    // replies, so the caller may get an empty failure text.
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(response.message()));
                }
            }
        });
    }
    /**
     * 取消订单
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void cancelOrder(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // One of three wrappers on the cancelOrder endpoint. This one parses with
        // getOrderCancelBean and sends no network option, so onSucess receives the cancel result
        // bean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.cancelOrder, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++++++取消订单+",response);
                        BaseDataBean baseBean = BaseDataPase.getOrderCancelBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 删除订单
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void deleteOrder(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Same endpoint and option-free post as cancelOrder, but only the success flag is parsed.
        // Whatever makes the server delete rather than cancel has to be in reqMap.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.cancelOrder, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++++++删除订单+",response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 再次购买
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void buyAgain(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Posts to buyAgain and only checks the success flag. Any data the server returns for the
        // repeated order is whatever dataBean the success-flag parser keeps.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.buyAgain, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++++++再次购买=",response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 订单取消
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void orderCancel(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // The third cancelOrder wrapper. It uses the success-flag parser like deleteOrder, but
        // also sends the network option built from the caller's class name.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.cancelOrder, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++取消订单="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 退款申请页面
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void fillRefund(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Loads the refund form with the network option and parses it through getFillRefundBean.
        // setAmount sends the same kind of request to the same path.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.fillRefund, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++提交退款申请页面="+response);
                        BaseDataBean baseBean = BaseDataPase.getFillRefundBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
        }
    /**
     * 退款金额
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void setAmount(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Same endpoint and option as fillRefund, but the reply goes through getAmountBean, so the
        // caller gets the amount bean from that endpoint. Its log label is the generic response=
        // text.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.fillRefund, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++response="+response);
                        BaseDataBean baseBean = BaseDataPase.getAmountBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 提交退款申请按钮
     * @param context
     * @param mitmaplist  图片路径列表
     * @param reqMap    请求参数列表
     */
    public static void setSubmitApplication(final Context context, ArrayList<String> mitmaplist, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Mirrors setOkHttpClient, with a fresh client per call, imgs[] JPEG parts, fields from
        // MapUtil and a 5000 ms read timeout. It targets submitApplication and parses a 2xx reply
        // with getSubmitApplicationBean.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        // Images are again added before the text fields, and a null or empty list submits the
        // application without pictures.
        if (mitmaplist != null && mitmaplist.size() > 0) {
            for (int i=0; i<mitmaplist.size(); i++){
                File file = new File(mitmaplist.get(i));
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                multipartBody.addFormDataPart("imgs[]", file.getName(), fileBody);
            }
        }
        Map<String, String> allReqMap = MapUtil.getMap(context,UrlPath.submitApplication, reqMap);
        if(allReqMap != null) {
            Set<String> lstKey = allReqMap.keySet();
            for (String key : lstKey) {
                String val = allReqMap.get(key);
                multipartBody.addFormDataPart(key, val);
            }
        }
        String urlString = UrlPath.submitApplication;
        //创建一个Request
        Request request = new Request.Builder()
                .url(urlString)
                .post(multipartBody.build())
                .build();
        OkHttpClient client2 = okHttpClient.newBuilder()
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .build();
        Call call = client2.newCall(request);
        //等待服务器返回的数据用的是enqueue
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(e.getMessage()));
                // Unlike the feedback upload, this failure is also logged. The log line runs right
                // after the post is queued, so it usually appears before the callback runs on the
                // main thread.
                LogUtil.i("onFail: httpException="+e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Here too a non-2xx status closes the body and reaches onFail.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    LogUtil.d("++++++++++++++提交退款申请按钮=",str);
                    // getSubmitApplicationBean rather than the plain success-flag parser, so
                    // onSucess receives the submission result bean.
                    BaseDataBean baseBean = BaseDataPase.getSubmitApplicationBean(str);
                    if (baseBean.success){
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onSucess(baseBean.dataBean));
                    }else {
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(baseBean.errorMessage));
                    }
                } else {
                    response.close();
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(response.message()));
                }
            }
        });
    }
    /**
     * 订单列表
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void orderList(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Fetches the order list with the network option and getOrderListBean. The status or page
        // to list has to be given in reqMap.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.orderList, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++用户查看订单列表="+response);
                        BaseDataBean baseBean = BaseDataPase.getOrderListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * Identical to orderList in URL, option and parser; only the log label changes. Which orders
     * come back depends entirely on what the caller puts in reqMap.
     */
    public static void orderList2(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.orderList, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++查看订单列表2="+response);
                        BaseDataBean baseBean = BaseDataPase.getOrderListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * A third copy of the order-list request, differing from orderList only in its log label.
     */
    public static void orderList3(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.orderList, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++查看订单列表3="+response);
                        BaseDataBean baseBean = BaseDataPase.getOrderListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * A fourth copy of the order-list request; the log label ending in 4 is the only thing that
     * tells its log output apart.
     */
    public static void orderList4(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.orderList, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++查看订单列表4="+response);
                        BaseDataBean baseBean = BaseDataPase.getOrderListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 快递查询
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void deliveryInfo(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Queries delivery tracking with the network option and parses the reply with
        // getLogisticsInformationBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.deliveryInfo, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++快递查询="+response);
                        BaseDataBean baseBean = BaseDataPase.getLogisticsInformationBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 集爆款送爆款
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void markSaleMark(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Posts to saleMark and parses with getSaleMarkInfo. Its log label reuses the
        // delivery-query text, so a log search for that label finds both calls.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.saleMark, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++快递查询="+response);
                        BaseDataBean baseBean = BaseDataPase.getSaleMarkInfo(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 首页滚动栏
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void homeScrollbar(Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // The parameters here are not final. The anonymous listener can still capture callBack
        // because it is never reassigned, which makes it effectively final.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.scrollbar, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.d("++++++++++++++首页滚动栏="+response);
                            // getHomeScrollbarBean shapes the scroll-bar data handed to onSucess.
                            // Parse problems show up as its success flag, not as a transport
                            // failure.
                            BaseDataBean baseBean = BaseDataPase.getHomeScrollbarBean(response);
                            if (baseBean.success){
                                callBack.onSucess(baseBean.dataBean);
                            }else {
                                callBack.onFail(baseBean.errorMessage);
                            }
                        }

                        @Override
                        public void onFail(HttpException httpException) {
                            callBack.onFail(httpException.errMsg);
                            LogUtil.i("onFail: httpException="+httpException.toString());
                        }
                    });
    }
    /**
     * 热门搜索下发
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void setHotSearchData(Context context, Map<String, String> reqMap, BaseDataCallBack callBack) {
        // Fetches the hot-search terms with the network option and getHotSearchBean. Like
        // homeScrollbar, it relies on effectively final parameters.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.hotSearch, reqMap, NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++热门搜索下发="+response);
                        BaseDataBean baseBean = BaseDataPase.getHotSearchBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * A fifth copy of the order-list request, with the same URL, option and parser as orderList.
     */
    public static void orderList5(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.orderList, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++查看订单列表5="+response);
                        BaseDataBean baseBean = BaseDataPase.getOrderListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 获取商品订单详情+获取退款结果
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void detailHttp(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Parses the order detail reply with getDetailAndResultsBean. refundHttp sends the same
        // request to the same path.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.detail, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++详情="+response);
                        BaseDataBean baseBean = BaseDataPase.getDetailAndResultsBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * Same request as detailHttp, but parsed with getRefundDetailBean, so the caller receives the
     * refund-result shape of the detail reply.
     */
    public static void refundHttp(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.detail, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++退款结果="+response);
                        BaseDataBean baseBean = BaseDataPase.getRefundDetailBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 待评估
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void toBeEvaluated(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Fetches the data for the review screen with the network option and getEvaluateBean.
        // setEvaluated later uploads the review to the same path.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.toBeEvaluated, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++待评估="+response);
                        BaseDataBean baseBean = BaseDataPase.getEvaluateBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 待评估提交按钮
     * @param context
     * @param evaluateMap  商品列表
     * @param reqMap    请求参数列表
     * @param mapImgs   每个商品的图片路径列表
     */
    public static void setEvaluated(final Context context, List<EvaluateBean.OrderCommodityListBean> evaluateMap,HashMap<String,String> reqMap,HashMap<Integer,ArrayList<String>> mapImgs,final BaseDataCallBack callBack) {
        // Builds the review upload by hand on a client created per call, with a 10000 ms read
        // timeout, twice that of the other two uploads.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        // Text fields go in first here, before any image part, which is the reverse of the other
        // two uploads.
        Map<String, String> allReqMap = MapUtil.getMap(context,UrlPath.toBeEvaluated, reqMap);
        if(allReqMap != null) {
            Set<String> lstKey = allReqMap.keySet();
            for (String key : lstKey) {
                String val = allReqMap.get(key);
                multipartBody.addFormDataPart(key, val);
            }
        }

        // When the item list is null or empty, a toast is shown, but the request is still built
        // and sent with just the text fields, so the callback fires for that request too.
        if (evaluateMap != null && evaluateMap.size() > 0) {
            //不为空
            if (mapImgs != null && mapImgs.size()>0){
                // mapImgs is read by index, so its keys must run from 0 to size-1 with no gaps,
                // and every key must also be a valid index into evaluateMap. For example, images
                // for items 0 and 2 only give a map of size 2, so i runs 0 and 1; key 1 is
                // missing, get(1) returns null, and calling size on it throws before anything is
                // sent.
                for (int i = 0; i < mapImgs.size(); i++) {
                    for (int j = 0; j < mapImgs.get(i).size(); j++) {
                        File file = new File(mapImgs.get(i).get(j));
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        // Each image part is named from order_no, an underscore, the item's
                        // commodityId and [], so order_no A1 with commodityId 7 gives A1_7[], and
                        // several photos of one item share that name. order_no is read from the
                        // raw reqMap, not the MapUtil result, and a missing key puts the text null
                        // into the name.
                        multipartBody.addFormDataPart(reqMap.get("order_no")+"_"+
                                evaluateMap.get(i).commodityId + "[]", file.getName(), fileBody);
                    }
                }
            }

        }else {
            // The toast is shown on whichever thread called setEvaluated, because it is raised
            // before the request is enqueued.
            ToastUtil.showToastNoRepeat("商品信息有误");
        }
        String urlString = UrlPath.toBeEvaluated;
        //创建一个Request
        Request request = new Request.Builder()
                .url(urlString)
                .post(multipartBody.build())
                .build();
        OkHttpClient client2 = okHttpClient.newBuilder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
        Call call = client2.newCall(request);
        //等待服务器返回的数据用的是enqueue
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(e.getMessage()));
                // As in setSubmitApplication, the failure is logged after the main-thread post has
                // been queued.
                LogUtil.i("onFail: httpException="+e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx replies are parsed. Any other status closes the body and calls
                // onFail.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    LogUtil.d("++++++++++++++待评估提交按钮=",str);
                    // A 2xx review reply goes through the success-flag parser, so onSucess gets
                    // whatever dataBean that parser keeps rather than a review-specific bean.
                    BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(str);
                    if (baseBean.success){
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onSucess(baseBean.dataBean));
                    }else {
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(baseBean.errorMessage));
                    }
                } else {
                    response.close();
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onFail(response.message()));
                }
            }
        });
    }

    /**
     * 消息
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void messageHttp(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Loads messages with the network option and parses them with getMessageBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.message, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++m+消息="+response);
                        BaseDataBean baseBean = BaseDataPase.getMessageBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        // Transport failures reach the caller as an empty string here instead of
                        // errMsg, so the caller has no error text to show. The full exception is
                        // still written to the log.
                        callBack.onFail("");
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 填写订单
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void setFillorder(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Fills in the order form with the network option and getFillOrderBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.fillorder, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++填写订单="+response);
                        BaseDataBean baseBean = BaseDataPase.getFillOrderBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            // The server's error is shown as a long Toast on the given context
                            // before onFail runs, so callers should not show the same message
                            // again. Toast needs a thread with a Looper, which makes this depend
                            // on NetManger delivering onResponse on such a thread. Transport
                            // failures raise no toast.
                            Toast.makeText(context,baseBean.errorMessage,Toast.LENGTH_LONG).show();
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 修改配送时间
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void changeAppointTime(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Parses the reply with getDateAndTimeBean. changeDateAndTime posts to the same path and
        // only checks success.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeAppointTime, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++修改配送时间="+response);
                        BaseDataBean baseBean = BaseDataPase.getDateAndTimeBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 配送时间修改成功
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void changeDateAndTime(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Same endpoint and option as changeAppointTime, but only the success flag is read. What
        // marks the request as a confirmed change rather than a lookup has to be in reqMap.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeAppointTime, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++配送时间修改成功="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 微信支付
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void setWeChat(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // The first payment calls send no network option, while the repeat-payment wrappers
        // further down do. getWeChatBean turns the reply into the payload that onSucess receives.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.weChat, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++微信支付="+response);
                        BaseDataBean baseBean = BaseDataPase.getWeChatBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 支付宝支付
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void setAlipay(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Same endpoint, option-free post and flow as setWeChat, but the reply goes through
        // getAlipayBean. Its log label is the WeChat one, so log lines from the two payment types
        // look alike.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.weChat, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++微信支付="+response);
                        BaseDataBean baseBean = BaseDataPase.getAlipayBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 退款商品列表
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void refundCommodityList(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.refundList, reqMap, NetUtils.checkNetworkOption(null,context.getClass().getName()),new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++退款商品列表="+response);
                        // getRefundCommodityListBean builds the bean handed to onSucess.
                        // refundRecordList reads the same path into a list.
                        BaseDataBean baseBean = BaseDataPase.getRefundCommodityListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    // On transport failure a log line is written and the error is passed to
                    // onFail.
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 退款记录列表
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void refundRecordList(final Context context, Map<String, String> reqMap,final BaseDataCallBackList callBack) {
        // Takes a BaseDataCallBackList and hands it baseBean.dataList instead of dataBean. It uses
        // the same endpoint as refundCommodityList and parses with getRefundRecordListBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.refundList, reqMap, NetUtils.checkNetworkOption(null,context.getClass().getName()),new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++退款记录列表="+response);
                        BaseDataBean baseBean = BaseDataPase.getRefundRecordListBean(response);
                        if (baseBean.success){
                            callBack.onSucessList(baseBean.dataList);
                        }else {
                            // Errors still go through the list callback's own onFail, with the
                            // same message rules as the single-bean wrappers.
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 获取开放城市id
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void getOpenCityId(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Posts without the network option and parses the open-city reply with getOpenCityIdBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.getOpenCityId, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++开放城市="+response);
                        BaseDataBean baseBean = BaseDataPase.getOpenCityIdBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 重新进入微信支付
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void againPayWeChat(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // Restarts a WeChat payment against againPay with the network option, reusing
        // getWeChatBean from setWeChat so the caller handles both replies the same way.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.againPay, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++重新支付微信="+response);
                        BaseDataBean baseBean = BaseDataPase.getWeChatBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 重新进入支付宝支付
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void againPayAliPay(final Context context, Map<String, String> reqMap,final BaseDataCallBack callBack) {
        // The Alipay counterpart of againPayWeChat, with the same endpoint and option, parsed with
        // getAlipayBean as in setAlipay.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.againPay, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++重新支付支付宝="+response);
                        BaseDataBean baseBean = BaseDataPase.getAlipayBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 选择坐标
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void selectCoordinate(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Sends the coordinate request with the network option and parses the reply with
        // getSelectCoordinateBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.selectCoordinate, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++选择坐标="+response);
                        BaseDataBean baseBean = BaseDataPase.getSelectCoordinateBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /**
     * 活动信息
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void activityInfo(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Loads the activity page without the network option through getActivityPageBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.activityInfo, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++活动信息="+response);
                        BaseDataBean baseBean = BaseDataPase.getActivityPageBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 	参与活动
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void submitActivityInfo(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Submits a user's activity entry and only checks the success flag. Everything the server
        // needs about the entry comes from reqMap.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.submitActivityInfo, reqMap,new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++参与活动="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 	秒杀商品列表
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void flashSaleList(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Loads the flash-sale list without the network option and parses it with
        // getFlashSaleBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.flashsalelist, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++秒杀商品列表="+response);
                        BaseDataBean baseBean = BaseDataPase.getFlashSaleBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }

    /*************************************************************
     * -----------                商家端接口                 -----------
     ***************************************************************/
    /**
     * 商家验证码
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void verificationCode(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Requests the merchant code from the signIn path that signInHttp also uses. Only the
        // success flag is read here, so the two calls are told apart by the contents of reqMap and
        // by their parsers.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.signIn, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++验证码="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 商家登录
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void signInHttp(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Same endpoint as verificationCode, but the reply goes through getBussinessSignInBean, so
        // onSucess receives the merchant login bean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.signIn, reqMap,new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++signIn登录="+response);
                        BaseDataBean baseBean = BaseDataPase.getBussinessSignInBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 商家发货地址
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void businessShippingDddress(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Loads merchant shipping addresses with the network option through
        // getBusinessShippingDddress. The misspelled names are used as they stand.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.businessDddress, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++++商家发货地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getBusinessShippingDddress(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 添加发货地址
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void addAddressBusiness(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Adds a merchant shipping address without the network option. No reply is logged here, so
        // only transport failures leave a log line.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.addAddressBusiness, reqMap,new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 编辑发货地址
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void businessEditAddress(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Edits a merchant address and sends the network option. Like addAddressBusiness, it does
        // not log the reply.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.businessEditAddressPath, reqMap,NetUtils.checkNetworkOption(null,context.getClass().getName()), new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 删除发货地址
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void businessDeleteAddress(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Deletes a merchant address without the network option. Its log label matches the
        // user-side deleteAddress wrapper.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.businessDeleteAddress, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("+++++++++++删除地址="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 修改用户信息
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void businessChangeInfo(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Changes merchant info with only a success check and no network option.
        // businessHeadImgList and changeBusinessNickname post to the same path.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeBusinessInfo, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++修改个人信息="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }
                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 商家获取头像列表
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void businessHeadImgList(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Same path as businessChangeInfo, but with the network option and getHeadImgListBean,
        // mirroring how userHeadImgList relates to changeUserInfo.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeBusinessInfo, reqMap, NetUtils.checkNetworkOption(null,context.getClass().getName()),new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++获取头像列表=",response);
                        BaseDataBean baseBean = BaseDataPase.getHeadImgListBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 商家修改昵称
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void changeBusinessNickname(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Identical to businessChangeInfo except for the added network option, so the nickname
        // change is carried entirely by reqMap.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.changeBusinessInfo, reqMap, NetUtils.checkNetworkOption(null,context.getClass().getName()),new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++修改个人信息="+response);
                        BaseDataBean baseBean = BaseDataPase.getIsSuccessBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /**
     * 商家首页数据
     * @param context
     * @param reqMap    请求参数列表
     */
    public static void frontPageData(final Context context, Map<String, String> reqMap,BaseDataCallBack callBack) {
        // Loads the merchant home page data without the network option through getFrontPageBean.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doPost(UrlPath.frontPageData, reqMap, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("++++++++++++++首页信息="+response);
                        BaseDataBean baseBean = BaseDataPase.getFrontPageBean(response);
                        if (baseBean.success){
                            callBack.onSucess(baseBean.dataBean);
                        }else {
                            callBack.onFail(baseBean.errorMessage);
                        }
                    }

                    @Override
                    public void onFail(HttpException httpException) {
                        callBack.onFail(httpException.errMsg);
                        LogUtil.i("onFail: httpException="+httpException.toString());
                    }
                });
    }
    /***************************************
     * 首页下发分类
     * @param context
     * @param reqMap
     */
    public static void homeTabViewPager(final Context context, Map<String, String> reqMap, BaseDataCallBack callBack) {
        // The only wrapper here that calls doGet instead of doPost, so reqMap goes to the GET form
        // of the request. How the map is encoded into the request is left to OKHttpRequest.
        NetManger.init(context);
        NetManger.getRequest(OKHttpRequest.class)
                .doGet(UrlPath.frontPageTypeInfo, reqMap,new IResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("++++++++++++++首页分类="+response);
                // The local variable is called listBean, but the callback still receives dataBean,
                // as in the other single-bean wrappers.
                BaseDataBean listBean = BaseDataPase.getHomeTabViewPager(response);
                if (listBean.success){
                    callBack.onSucess(listBean.dataBean);
                }else {
                    callBack.onFail(listBean.errorMessage);
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                callBack.onFail(httpException.errMsg);
                LogUtil.i("onFail: httpException="+httpException.toString());
            }
        });
    }


/*************************************************************
 * -----------                TOOL                 -----------
 ***************************************************************/

    public interface BaseDataCallBack<T> {
        /**
         * Called with the parsed dataBean once the reply's success flag is set. The wrappers use
         * this interface as a raw type, so T is never checked against the parser's output, and a
         * mismatched T shows up as a ClassCastException inside the implementation.
         */
        void onSucess(T dataBean);
        /**
         * Receives the server's error message, the transport error text, an empty string from
         * messageHttp, or a possibly null IOException message or empty reason phrase from the
         * three uploads. The upload wrappers call it on the main Looper.
         */
        void onFail(String msg);
    }
    /**
     * List variant used by refundRecordList, which passes baseBean.dataList to onSucessList and
     * sends errors to onFail under the same rules.
     */
    public interface BaseDataCallBackList<T> {
        void onSucessList(List<T> dataBean);
        void onFail(String msg);
    }
}
