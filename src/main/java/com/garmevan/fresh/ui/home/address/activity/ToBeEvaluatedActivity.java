/*
 * Lets the user rate a delivered order. It loads the order's merchant and item data by order
 * number, shows merchant and order star rows in a list header above a per-item adapter, and
 * submits the ratings. The order number arrives as the "string" intent extra and is reused for
 * both the load and the submit request. Star taps write ratings into iMap under "distribution" and
 * "commodity"; submit checks them and sends them together with the adapter's mMap and imgMap.
 * Image picks come back through onActivityResult, are stored in the static mImagePaths and are
 * handed to the static OnclickImage listener when one is registered.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ListViewEvaluatedAdapter2;
import com.garmevan.fresh.ui.home.address.addressBean.AddressBean;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.address.addressBean.HomeEveantBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ToBeEvaluatedActivity extends BaseActivity implements View.OnClickListener {

    private View viewHead;
    private ListView lv_evaluated;
    private TextView tv_delivery,tv_name,tv_time,tv_evaluate_1,tv_evaluate_2,tv_submit,tv_commodity_evaluation;
    private RelativeLayout rlt_delivery;
    private ImageView img_head, img_star_1, img_star_2, img_star_3, img_star_4, img_star_5,
            img_star_1_1, img_star_2_1, img_star_3_1,img_star_4_1,img_star_5_1;
    private TitleBarView viewById;
    private ListViewEvaluatedAdapter2 listViewEvaluatedAdapter;
    private List<AddressBean> data = new ArrayList<>();
    private List<EvaluateBean.OrderCommodityListBean> orderCommodityList;
    /**
     * Holds the two ratings as strings "1" to "5": "distribution" for the merchant row and
     * "commodity" for the order row. A missing or empty entry means not yet rated and blocks
     * submit.
     */
    private HashMap<String,String> iMap = new HashMap<>();
    /**
     * Request code that onActivityResult compares against before it reads selected image paths.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Static, so it outlives this instance and is shared by every instance. It is null until a
     * pick result arrives, and its current value is what the adapter receives when it is built in
     * the load callback.
     */
    public static ArrayList<String> mImagePaths;
    /**
     * Order number from the "string" intent extra, sent as order_no on both the load and the
     * submit request.
     */
    private String string;
    /**
     * Static listener that receives each successful image-pick result; it is set through
     * setOnclickImage rather than per instance.
     */
    public static OnclickImage onclickImage;

    // 接口
    public interface OnclickImage {
        void onclickImage(ArrayList<String> mImagePaths);
    }
    /**
     * Registration replaces any earlier listener, so the last one registered receives every later
     * pick result.
     */
    public static void setOnclickImage(OnclickImage onclickImage) {
        ToBeEvaluatedActivity.onclickImage = onclickImage;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();//隐藏原有的上方的标题栏
        setContentView(R.layout.activity_to_be_evaluated);

        init();
        initData();
    }
    /**
     * The rating, merchant and delivery widgets live in viewHead, which is inflated here but only
     * attached to the list after the order loads. The title bar, list and submit button come from
     * the activity layout.
     */
    private void init() {
        viewById = (TitleBarView)findViewById(R.id.title_bar_view);
        viewHead = View.inflate(this,R.layout.view_list_view_header_evaluate, null);
        lv_evaluated = (ListView)findViewById(R.id.lv_evaluated);
        tv_delivery = (TextView)viewHead.findViewById(R.id.tv_delivery);
        rlt_delivery = (RelativeLayout)viewHead.findViewById(R.id.rlt_delivery);
        img_head = (ImageView)viewHead.findViewById(R.id.img_head);
        tv_name = (TextView)viewHead.findViewById(R.id.tv_name);
        tv_time = (TextView)viewHead.findViewById(R.id.tv_time);
        img_star_1 = (ImageView)viewHead.findViewById(R.id.img_star_1);
        img_star_2 = (ImageView)viewHead.findViewById(R.id.img_star_2);
        img_star_3 = (ImageView)viewHead.findViewById(R.id.img_star_3);
        img_star_4 = (ImageView)viewHead.findViewById(R.id.img_star_4);
        img_star_5 = (ImageView)viewHead.findViewById(R.id.img_star_5);
        tv_evaluate_1 = (TextView)viewHead.findViewById(R.id.tv_evaluate_1);
        img_star_1_1 = (ImageView)viewHead.findViewById(R.id.img_star_1_1);
        img_star_2_1 = (ImageView)viewHead.findViewById(R.id.img_star_2_1);
        img_star_3_1 = (ImageView)viewHead.findViewById(R.id.img_star_3_1);
        img_star_4_1 = (ImageView)viewHead.findViewById(R.id.img_star_4_1);
        img_star_5_1 = (ImageView)viewHead.findViewById(R.id.img_star_5_1);
        tv_evaluate_2 = (TextView)viewHead.findViewById(R.id.tv_evaluate_2);
        tv_submit = findViewById(R.id.tv_Submit);
    }

    private void initData() {

        Map<String,String> map = new HashMap<>();
        map.put("status","finished");
        // The analytics event is logged on every open, before the order number is checked.
        MobclickAgent.onEvent(ToBeEvaluatedActivity.this,"MyOrderClickEvaluate",map);

        viewById.setLeftVisible(true);
        viewById.setLeftOnClick(this);
        viewById.setTitle("评价一下");
        string = getIntent().getStringExtra("string");

        // Without an order number nothing is loaded and no star or submit listeners are attached,
        // so the screen offers only the title bar.
        if (string==null) return;

        Map<String, String> map1 = new HashMap<>();
        map1.put("order_no",string);
        map1.put("req_type","fill_comment");
        showLoadingDialog();
        // The load request uses req_type fill_comment. The list header and adapter are set up only
        // in the success callback, so until then the list is empty and listViewEvaluatedAdapter
        // stays null.
        UrlPath.toBeEvaluated(this,map1,new UrlPath.BaseDataCallBack<EvaluateBean>() {

            @Override
            public void onSucess(EvaluateBean bean) {
                dismissLoadingDialog();
                if (bean!=null){
                    // Order type 3 gets a fixed five-star merchant rating: distribution is
                    // prefilled as "5" so submit's merchant check passes, the stars are made
                    // non-clickable, and the delivery section is hidden.
                    if (bean.orderInfo.orderType == 3) {
                        setStarState(img_star_1,true,img_star_2,true,img_star_3,true,
                                img_star_4,true,img_star_5,true);
                        tv_evaluate_1.setText("很满意");
                        iMap.put("distribution","5");

                        img_star_1.setClickable(false);
                        img_star_2.setClickable(false);
                        img_star_3.setClickable(false);
                        img_star_4.setClickable(false);
                        img_star_5.setClickable(false);

                        tv_delivery.setVisibility(View.GONE);
                        rlt_delivery.setVisibility(View.GONE);

                    } else {
                        // Every other order type leaves the merchant rating to the user and shows
                        // the delivery section.
                        img_star_1.setClickable(true);
                        img_star_2.setClickable(true);
                        img_star_3.setClickable(true);
                        img_star_4.setClickable(true);
                        img_star_5.setClickable(true);

                        tv_delivery.setVisibility(View.VISIBLE);
                        rlt_delivery.setVisibility(View.VISIBLE);

                    }
                    Glide.with(ToBeEvaluatedActivity.this).load(bean.bussinessInfo.headImg)
                            .apply(MyUtil.mOptions).into(img_head);
                    tv_name.setText(bean.bussinessInfo.name);
                    // The delivery time is shown with a fixed suffix, so a deliveryTime of "12:30"
                    // is displayed as "12:30为您送达".
                    tv_time.setText(bean.bussinessInfo.deliveryTime+"为您送达");

                    orderCommodityList = bean.orderCommodityList;

                    // The header is added with isSelectable false, so it is not treated as a
                    // selectable list item.
                    lv_evaluated.addHeaderView(viewHead,null,false);
                    lv_evaluated.setDivider(null);

                    // The adapter receives the item list and the current static mImagePaths, which
                    // may still be null if no pick has happened.
                    listViewEvaluatedAdapter = new ListViewEvaluatedAdapter2(ToBeEvaluatedActivity.this, 0, orderCommodityList,mImagePaths);
                    lv_evaluated.setAdapter(listViewEvaluatedAdapter);
                }

            }

            @Override
            public void onFail(String message) {
                dismissLoadingDialog();
            }
        });

        // Listeners are attached right after the request is sent, not inside its callback, so the
        // stars respond even before the order data arrives.
        img_star_1.setOnClickListener(this);
        img_star_2.setOnClickListener(this);
        img_star_3.setOnClickListener(this);
        img_star_4.setOnClickListener(this);
        img_star_5.setOnClickListener(this);

        img_star_1_1.setOnClickListener(this);
        img_star_2_1.setOnClickListener(this);
        img_star_3_1.setOnClickListener(this);
        img_star_4_1.setOnClickListener(this);
        img_star_5_1.setOnClickListener(this);

        // 提交
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is disabled for 5 seconds after each tap, including taps that the checks
                // below reject, so a double tap within that window sends at most one request.
                tv_submit.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_submit.setClickable(true);
                    }
                },5000);
                // Nothing is sent until the order has loaded and its list adapter exists.
                if (listViewEvaluatedAdapter == null) return;
                HashMap map = new HashMap<>();

                ArrayList arrayMap = new ArrayList<>();

                // Copies the adapter's mMap entries at 0 to size-1, in order, into a list. The
                // list's toString form, for example "[a, b]", is sent as order_commodity_list.
                for(int i = 0 ; i < listViewEvaluatedAdapter.mMap.size() ; i++ ){
                    arrayMap.add(listViewEvaluatedAdapter.mMap.get(i));
                }

                    map.put("req_type","submit_comment");
                    map.put("order_no",string);
                    // The merchant rating is checked first, so when neither rating is set only the
                    // merchant message appears. An empty string counts as unset.
                    if (iMap.get("distribution")==null || iMap.get("distribution").equals("")) {
                        MyUtil.setSuccessToast(ToBeEvaluatedActivity.this,"商户评价不能为空");
                        return;
                    }
                    map.put("bussiness_rating",iMap.get("distribution"));
                    if (iMap.get("commodity")==null || iMap.get("commodity").equals("")) {
                        MyUtil.setSuccessToast(ToBeEvaluatedActivity.this,"订单商品评价不能为空");
                        return;
                    }
                    map.put("order_rating",iMap.get("commodity"));
                    map.put("order_commodity_list",arrayMap.toString());

                // Item images are sent as the adapter's imgMap, keyed by Integer, together with
                // orderCommodityList and the text fields.
                HashMap<Integer, ArrayList<String>> imgMap = listViewEvaluatedAdapter.imgMap;
                UrlPath.setEvaluated(ToBeEvaluatedActivity.this, orderCommodityList, map, imgMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                    @Override
                    public void onSucess(IsSuccessBean bean) {
                        // Success requires a non-empty bean with isSuccess 1. It then posts a
                        // "submit" HomeEveantBean so subscribers can react and closes the screen;
                        // any other reply leaves the screen open with no message.
                        if (bean!=null&&!bean.toString().equals("{}")){
                                if (bean.isSuccess == 1) {
                                    Toast.makeText(ToBeEvaluatedActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                                    EventBus.getDefault().post(new HomeEveantBean("submit",null));
                                    finish();
                                }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // A failure shows the server message and also closes the screen, so the
                        // user must reopen it to try again.
                        MyUtil.setToast(ToBeEvaluatedActivity.this,message);
                        finish();
                    }
                });

            }
        });



    }

    @Override
    public void onClick(View v) {
        // Tapping star n lights stars 1 to n and greys the rest, stores n as a string and shows
        // its label. For example, tapping img_star_3 lights stars 1 to 3, shows 一般 and stores
        // distribution "3".
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;

            case R.id.img_star_1:
                setStarState(img_star_1,true,img_star_2,false,img_star_3,false,
                        img_star_4,false,img_star_5,false);
                tv_evaluate_1.setText("非常差");
                iMap.put("distribution","1");
                break;

            case R.id.img_star_2:
                setStarState(img_star_1,true,img_star_2,true,img_star_3,false,
                        img_star_4,false,img_star_5,false);
                tv_evaluate_1.setText("差");
                iMap.put("distribution","2");
                break;

            case R.id.img_star_3:
                setStarState(img_star_1,true,img_star_2,true,img_star_3,true,
                        img_star_4,false,img_star_5,false);
                tv_evaluate_1.setText("一般");
                iMap.put("distribution","3");
                break;

            case R.id.img_star_4:
                setStarState(img_star_1,true,img_star_2,true,img_star_3,true,
                        img_star_4,true,img_star_5,false);
                tv_evaluate_1.setText("满意");
                iMap.put("distribution","4");
                break;

            case R.id.img_star_5:
                setStarState(img_star_1,true,img_star_2,true,img_star_3,true,
                        img_star_4,true,img_star_5,true);
                tv_evaluate_1.setText("很满意");
                iMap.put("distribution","5");
                break;

            // The second row stores its rating under commodity. Its fifth label is 超赞 rather than
            // the merchant row's 很满意.
            case R.id.img_star_1_1:
                setStarState(img_star_1_1,true,img_star_2_1,false,img_star_3_1,false,
                        img_star_4_1,false,img_star_5_1,false);
                tv_evaluate_2.setText("非常差");
                iMap.put("commodity","1");
                break;

            case R.id.img_star_2_1:
                setStarState(img_star_1_1,true,img_star_2_1,true,img_star_3_1,false,
                        img_star_4_1,false,img_star_5_1,false);
                tv_evaluate_2.setText("差");
                iMap.put("commodity","2");
                break;

            case R.id.img_star_3_1:
                setStarState(img_star_1_1,true,img_star_2_1,true,img_star_3_1,true,
                        img_star_4_1,false,img_star_5_1,false);
                tv_evaluate_2.setText("一般");
                iMap.put("commodity","3");
                break;

            case R.id.img_star_4_1:
                setStarState(img_star_1_1,true,img_star_2_1,true,img_star_3_1,true,
                        img_star_4_1,true,img_star_5_1,false);
                tv_evaluate_2.setText("满意");
                iMap.put("commodity","4");
                break;

            case R.id.img_star_5_1:
                setStarState(img_star_1_1,true,img_star_2_1,true,img_star_3_1,true,
                        img_star_4_1,true,img_star_5_1,true);
                tv_evaluate_2.setText("超赞");
                iMap.put("commodity","5");
                break;
        }
    }

    // 设置星星状态
    public void setStarState(ImageView img1,boolean isCheck1,ImageView img2,boolean isCheck2,
                             ImageView img3,boolean isCheck3,ImageView img4,boolean isCheck4,
                             ImageView img5,boolean isCheck5){
        // A true flag gives that star the filled drawable and false gives the grey one. The
        // drawable is applied as the view's background, not its image source, and each of the five
        // views is set independently.
        if (isCheck1){
            img1.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing));
        }else {
            img1.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing_huise));
        }

        if (isCheck2){
            img2.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing));
        }else {
            img2.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing_huise));
        }

        if (isCheck3){
            img3.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing));
        }else {
            img3.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing_huise));
        }

        if (isCheck4){
            img4.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing));
        }else {
            img4.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing_huise));
        }

        if (isCheck5){
            img5.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing));
        }else {
            img5.setBackground(getResources().getDrawable(R.mipmap.qixing_icon_shouye_xingxing_huise));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_SELECT_IMAGES_CODE is handled. The selectItems list
        // replaces mImagePaths and is forwarded to the registered listener if there is one;
        // otherwise it is only stored.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // 接到子类参数
            mImagePaths = data.getStringArrayListExtra("selectItems");
            if (onclickImage!=null){
                onclickImage.onclickImage(mImagePaths);
            }
        }
    }
}
