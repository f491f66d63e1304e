/*
 * Turns raw server response strings into typed BaseDataBean envelopes, with one static method per
 * response type. Each method creates an empty envelope and hands it, together with the raw text,
 * to a DataPase helper. Most methods use getDataString; getBussinessSignInBean,
 * getBusinessShippingDddress, getFrontPageBean and getHomeTabViewPager use getBusinessDataString.
 * Gson then maps the string the helper returns onto the target class. Failures are caught and
 * logged, and the envelope is returned anyway. The methods share no state, and only
 * getRefundRecordListBean fills dataList instead of dataBean.
 */
package com.garmevan.fresh.ui.home.util;

import com.garmevan.fresh.business.bean.BusinessShippingAddress;
import com.garmevan.fresh.business.bean.BussinessSignInBean;
import com.garmevan.fresh.business.bean.FrontPageBean;
import com.garmevan.fresh.data.model.BaseDataBean;
import com.garmevan.fresh.data.model.MessageBean;
import com.garmevan.fresh.data.model.SaleMarkBean;
import com.garmevan.fresh.data.service.DataPase;
import com.garmevan.fresh.net.base.LogUtil;
import com.garmevan.fresh.ui.home.FlashSale.FlashSaleBean;
import com.garmevan.fresh.ui.home.adapter.FillOrderBean;
import com.garmevan.fresh.ui.home.address.addressBean.ActivityPageBean;
import com.garmevan.fresh.ui.home.address.addressBean.AddCommodityBean;
import com.garmevan.fresh.ui.home.address.addressBean.AlipayBean;
import com.garmevan.fresh.ui.home.address.addressBean.AmountBean;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.DetailAndResultsBean;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.address.addressBean.FillRefundBean;
import com.garmevan.fresh.ui.home.address.addressBean.HeadImgListBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeScrollbarBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.LogisticsInformationBean;
import com.garmevan.fresh.ui.home.address.addressBean.OpenCityIdBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderCancelBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.address.addressBean.ProductDetailsBean;
import com.garmevan.fresh.ui.home.address.addressBean.RefundCommodityListBean;
import com.garmevan.fresh.ui.home.address.addressBean.RefundDetailBean;
import com.garmevan.fresh.ui.home.address.addressBean.RefundRecordListBean;
import com.garmevan.fresh.ui.home.address.addressBean.SelectCoordinateBean;
import com.garmevan.fresh.ui.home.address.addressBean.ShippingAddressBean;
import com.garmevan.fresh.ui.home.address.addressBean.SubmitApplicationBean;
import com.garmevan.fresh.ui.home.address.addressBean.UserCenterBean;
import com.garmevan.fresh.ui.home.address.addressBean.WeChatBean;
import com.garmevan.fresh.ui.home.home_fragment.tab_bean.HomeTabViewPagerBean;
import com.garmevan.fresh.ui.search.bean.HotSearchBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BaseDataPase {

    //下单成功且支付
    public static BaseDataBean<IsSuccessBean> getIsSuccessBean(String json){
        // The envelope is created before the try block so that it exists, and is returned, even
        // when unwrapping or mapping fails. Callers therefore never receive null, only an envelope
        // whose dataBean may be unset.
        BaseDataBean<IsSuccessBean> dataBean = new BaseDataBean<>();
        try {
            // DataPase.getDataString receives both the raw response and the envelope, and its
            // return value replaces json. Only that returned string reaches Gson, so this step
            // must come first. Reassigning the parameter leaves the caller's string untouched,
            // because Java passes the reference by value.
            json = DataPase.getDataString(json,dataBean);
            // A plain new Gson() matches JSON keys to field names exactly. It ignores keys with no
            // matching field and leaves absent fields at their Java defaults, so an int stays 0.
            // If json is null here, Gson returns null rather than throwing, and dataBean becomes
            // null.
            dataBean.dataBean = new Gson().fromJson(json, IsSuccessBean.class);
        } catch (Exception e) {
            // Any Exception is caught, covering both malformed JSON in Gson and failures inside
            // DataPase. Only the message is logged, so an exception without one logs "json:null",
            // and execution falls through to return the envelope.
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * Same unwrap-then-map flow as getIsSuccessBean, with UserCenterBean as the Gson target, so a
     * field added to that class is picked up with no change here.
     */
    public static BaseDataBean<UserCenterBean> getUserCenterBean(String json){
        BaseDataBean<UserCenterBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, UserCenterBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * Because failures are swallowed, callers of this and every sibling method must check dataBean
     * before use rather than rely on an exception.
     */
    public static BaseDataBean<HeadImgListBean> getHeadImgListBean(String json){
        BaseDataBean<HeadImgListBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, HeadImgListBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * A JSON value that cannot convert to its field's type, such as text where a number is
     * declared, makes Gson throw here, and the catch below logs it.
     */
    public static BaseDataBean<ShippingAddressBean> getShippingAddressBean(String json){
        BaseDataBean<ShippingAddressBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, ShippingAddressBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * Gson builds nested objects and lists inside ProductDetailsBean recursively from the declared
     * field types.
     */
    public static BaseDataBean<ProductDetailsBean> getProductDetailsBean(String json){
        BaseDataBean<ProductDetailsBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, ProductDetailsBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * A new Gson instance is made on each call, so no parser state carries between requests.
     */
    public static BaseDataBean<AddCommodityBean> getAddCommodityBean(String json){
        BaseDataBean<AddCommodityBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, AddCommodityBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * The log line below carries the same "json:" prefix in every method, so it does not say which
     * response type failed.
     */
    public static BaseDataBean<OrderCancelBean> getOrderCancelBean(String json){
        BaseDataBean<OrderCancelBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, OrderCancelBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * JSON null values for object fields leave those fields null in FillRefundBean.
     */
    public static BaseDataBean<FillRefundBean> getFillRefundBean(String json){
        BaseDataBean<FillRefundBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, FillRefundBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * Gson converts JSON numbers to each field's declared numeric type, and it also accepts a
     * quoted number for a numeric field.
     */
    public static BaseDataBean<AmountBean> getAmountBean(String json){
        BaseDataBean<AmountBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, AmountBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<SubmitApplicationBean> getSubmitApplicationBean(String json){
        BaseDataBean<SubmitApplicationBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, SubmitApplicationBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * Mapped as a single object through its Class. This differs from getRefundRecordListBean,
     * which expects a top-level array.
     */
    public static BaseDataBean<OrderListBean> getOrderListBean(String json){
        BaseDataBean<OrderListBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, OrderListBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<LogisticsInformationBean> getLogisticsInformationBean(String json){
        BaseDataBean<LogisticsInformationBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, LogisticsInformationBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * 获取首页爆款标签信息
     */
    public static BaseDataBean<SaleMarkBean> getSaleMarkInfo(String json){
        // SaleMarkBean comes from the data.model package, but it goes through the same
        // getDataString unwrap as the addressBean types.
        BaseDataBean<SaleMarkBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, SaleMarkBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * If getDataString throws, the Gson line is skipped and dataBean keeps whatever value new
     * BaseDataBean left in it.
     */
    public static BaseDataBean<HomeScrollbarBean> getHomeScrollbarBean(String json){
        BaseDataBean<HomeScrollbarBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, HomeScrollbarBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    /**
     * From the return value alone, a JSON null payload and a parse failure can look the same,
     * since neither stores a mapped HotSearchBean.
     */
    public static BaseDataBean<HotSearchBean> getHotSearchBean(String json){
        BaseDataBean<HotSearchBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, HotSearchBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //搜索结果页
    public static BaseDataBean<DetailAndResultsBean> getDetailAndResultsBean(String json){
        // Gson fills any generic list fields in DetailAndResultsBean using the element types from
        // their declarations.
        BaseDataBean<DetailAndResultsBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, DetailAndResultsBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //退款详情页
    public static BaseDataBean<RefundDetailBean> getRefundDetailBean(String json){
        BaseDataBean<RefundDetailBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, RefundDetailBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //评价页
    public static BaseDataBean<EvaluateBean> getEvaluateBean(String json){
        // The assignment happens only after fromJson returns. A conversion error therefore stores
        // nothing, never a partly filled EvaluateBean.
        BaseDataBean<EvaluateBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, EvaluateBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //消息页
    public static BaseDataBean<MessageBean> getMessageBean(String json){
        // fromJson(String, Class<T>) returns T, so the class passed here must match the envelope's
        // type argument or the assignment will not compile.
        BaseDataBean<MessageBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, MessageBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //填写订单
    public static BaseDataBean<FillOrderBean> getFillOrderBean(String json){
        // FillOrderBean lives in the adapter package but is handled exactly like the other
        // targets.
        BaseDataBean<FillOrderBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, FillOrderBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //获取送货时间
    public static BaseDataBean<DateAndTimeBean> getDateAndTimeBean(String json){
        // No custom type adapters are registered on this Gson, so DateAndTimeBean's fields are
        // filled only by Gson's built-in conversions.
        BaseDataBean<DateAndTimeBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, DateAndTimeBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //微信
    public static BaseDataBean<WeChatBean> getWeChatBean(String json){
        // The WeChat payment payload is mapped as-is; nothing here checks its contents.
        BaseDataBean<WeChatBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, WeChatBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //支付宝
    public static BaseDataBean<AlipayBean> getAlipayBean(String json){
        // Same handling as getWeChatBean, with AlipayBean as the target.
        BaseDataBean<AlipayBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, AlipayBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //填写退款
    public static BaseDataBean<RefundCommodityListBean> getRefundCommodityListBean(String json){
        // Mapped as one RefundCommodityListBean object into dataBean.
        BaseDataBean<RefundCommodityListBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, RefundCommodityListBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //退款记录
    public static BaseDataBean<RefundRecordListBean> getRefundRecordListBean(String json){
        BaseDataBean<RefundRecordListBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            // The anonymous TypeToken subclass keeps the generic type List<RefundRecordListBean>
            // at runtime; passing List.class instead would give Gson map elements instead. The
            // payload must be a top-level JSON array, and the result goes into dataList, leaving
            // dataBean untouched.
            dataBean.dataList = new Gson().fromJson(json, new TypeToken<List<RefundRecordListBean>>(){}.getType());
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //开通城市id
    public static BaseDataBean<OpenCityIdBean> getOpenCityIdBean(String json){
        // Standard getDataString unwrap, then mapping into OpenCityIdBean.
        BaseDataBean<OpenCityIdBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, OpenCityIdBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //配送至选择
    public static BaseDataBean<SelectCoordinateBean> getSelectCoordinateBean(String json){
        BaseDataBean<SelectCoordinateBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, SelectCoordinateBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //优惠券活动页
    public static BaseDataBean<ActivityPageBean> getActivityPageBean(String json){
        BaseDataBean<ActivityPageBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, ActivityPageBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    //限时秒杀信息
    public static BaseDataBean<FlashSaleBean> getFlashSaleBean(String json){
        // This is the last method on the getDataString path.
        BaseDataBean<FlashSaleBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, FlashSaleBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<BussinessSignInBean> getBussinessSignInBean(String json){
        BaseDataBean<BussinessSignInBean> dataBean = new BaseDataBean<>();
        try {
            // From here on, the response is unwrapped by DataPase.getBusinessDataString instead of
            // getDataString, so these four methods depend on that helper. The Gson step and the
            // error handling are unchanged.
            json = DataPase.getBusinessDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, BussinessSignInBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<BusinessShippingAddress> getBusinessShippingDddress(String json){
        BaseDataBean<BusinessShippingAddress> dataBean = new BaseDataBean<>();
        try {
            // The BusinessShippingAddress payload is mapped after the business unwrap.
            json = DataPase.getBusinessDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, BusinessShippingAddress.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<FrontPageBean> getFrontPageBean(String json){
        BaseDataBean<FrontPageBean> dataBean = new BaseDataBean<>();
        try {
            json = DataPase.getBusinessDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, FrontPageBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }

    public static BaseDataBean<HomeTabViewPagerBean> getHomeTabViewPager(String json){
        BaseDataBean<HomeTabViewPagerBean> dataBean = new BaseDataBean<>();
        try {
            // HomeTabViewPagerBean sits under ui.home, but it still uses the business helper like
            // the three methods above.
            json = DataPase.getBusinessDataString(json,dataBean);
            dataBean.dataBean = new Gson().fromJson(json, HomeTabViewPagerBean.class);
        } catch (Exception e) {
            LogUtil.e("json:"+e.getMessage());
        }
        return dataBean;
    }
}
