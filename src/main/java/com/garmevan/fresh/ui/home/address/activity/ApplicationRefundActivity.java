/*
 * Runs the refund-application screen for one item of an order. initData asks the server
 * (fill_refund) for the item, its price figures and the two option lists, then makes a second
 * amount request that sets the default refund count. The onClick handler lets the user change the
 * count and choose a problem ratio and a refund reason in a bottom popup, attach up to two
 * pictures, and submit. One formula (price per unit × count × ratio, in cents) is recomputed after
 * every change and checked again on submit. Popup choices are shared through wMap and tMap, and
 * the sign field tells the confirm button which list is open.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.adapter.ApplocationRefundAdapter;
import com.garmevan.fresh.ui.home.address.addressBean.AmountBean;
import com.garmevan.fresh.ui.home.address.addressBean.FillRefundBean;
import com.garmevan.fresh.ui.home.address.addressBean.SubmitApplicationBean;
import com.garmevan.fresh.ui.home.address.addressBean.ToBeEvaluatedBean;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;
import com.garmevan.fresh.ui.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApplicationRefundActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView viewById;
    private TextView text_view, tv_add, tv_determine,tv_select,tv_number, tv_remove, tv_problem_ratio;
    private TextView tv_submit, tv_name, tv_refund_amount_1, tv_refund_number, tv_refund_amount_2, tv_total_price, tv_amount,tv_remain_price;
    private EditText et_problem_description;
    private ImageView img_picker_1, img_picker_2, img_food,img_right_up_corner_delete_1,img_right_up_corner_delete_2,img_delete;
    private RelativeLayout rlt_problem_ratio, rlt_select, rlt_upload_pictures, rly_picker_1, rly_picker_2;
    private PopupWindow popupWindow;
    /**
     * Sent with the picker launch and matched again in onActivityResult, so both places must use
     * the same value.
     */
    private int REQUEST_SELECT_IMAGES_CODE = 1;
    /**
     * Holds the paths returned by the picker. It is null until the first pick, is handed back to
     * the picker so it can show the earlier selection, and is uploaded with the submit request.
     */
    private ArrayList<String> mImagePaths;
    private HashMap<String, String> mMap = new HashMap<>();
    private HashMap<Integer, ToBeEvaluatedBean> imgMap = new HashMap<>();
    private ToBeEvaluatedBean toBeEvaluatedBean;
    /**
     * sign is 1 while the problem-ratio popup is open and 2 while the refund-reason popup is open.
     * The shared confirm button uses it to decide which list to apply.
     */
    private int commId, sign;
    private String orderNo;
    /**
     * Refund count chosen by the user. The add and remove buttons keep it between 1 and amount.
     */
    private int number = 1;
    /**
     * totalPrice and remainPrice are in cents (they are shown divided by 100). amount is the
     * purchased quantity, used as the divisor for the unit price.
     */
    private int totalPrice, amount,remainPrice;
    private boolean flag = false;
    private FillRefundBean fillRefund;
    private AmountBean amountBean2;
    private ArrayList<String> wList = new ArrayList<>();
    private ArrayList<String> tList = new ArrayList<>();
    /**
     * Only key 0 is used: it holds the index of the row currently picked in the matching popup
     * list. The adapter writes to it and the confirm and submit code read it.
     */
    private HashMap<Integer, Integer> wMap = new HashMap<>();
    private HashMap<Integer, Integer> tMap = new HashMap<>();
    /**
     * Shared Glide options for the product picture and the two picked-picture previews: centre
     * crop, 16-bit decode, and a default icon while loading.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default);
    /**
     * Fraction of the unit-price total to refund. It stays 0.0 until the amount response sets it
     * to 1, and is then changed only by confirming the ratio popup.
     */
    private double proportion;

    /**
     * Starts the screen without extras, so initData reads a null orderNo and commId 0 unless the
     * caller adds those extras itself.
     */
    public static void setIntent(Context context){
        Intent intent = new Intent(context,ApplicationRefundActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        //键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The layout must be set before init, because init looks up every view in it.
        setContentView(R.layout.actiivity_application_refund);
        // Presets both selections to index 4 before anything else runs. In the ratio switch index
        // 4 means proportion 1 (a full refund).
        wMap.put(0, 4);
        tMap.put(0, 4);
        init();
        initData();
    }

    private void init() {
        //返回
        viewById = findViewById(R.id.title_bar_view);
        //图片
        img_food = findViewById(R.id.img_food);

        //商品名称
        tv_name = findViewById(R.id.tv_name);

        //退款金额
        tv_refund_amount_1 = findViewById(R.id.tv_refund_amount_1);

        //单价、数量
        tv_refund_number = findViewById(R.id.tv_refund_number);

        //实付
        tv_refund_amount_2 = findViewById(R.id.tv_refund_amount_2);

        //数量
        tv_amount = findViewById(R.id.tv_amount);

        //总价(退款总计)
        tv_total_price = findViewById(R.id.tv_total_price);

        //还可退款
        tv_remain_price = findViewById(R.id.tv_remain_price);

        //提交
        tv_submit = findViewById(R.id.tv_submit);

        //商品数量
        tv_number = findViewById(R.id.tv_number);

        //增加
        tv_add = findViewById(R.id.tv_add);

        //减少
        tv_remove = findViewById(R.id.tv_remove);

        //点击问题比例
        rlt_problem_ratio = findViewById(R.id.rlt_problem_ratio);
        ImageView img_problem_ratio = findViewById(R.id.img_problem_ratio);

        //问题比例
        tv_problem_ratio = findViewById(R.id.tv_problem_ratio);

        //选择(退款原因)
        rlt_select = findViewById(R.id.rlt_select);
        ImageView img_select = findViewById(R.id.img_select);

        tv_select = findViewById(R.id.tv_select);

        //问题描述
        et_problem_description = findViewById(R.id.et_problem_description);

        //上传图片
        rlt_upload_pictures = findViewById(R.id.rlt_upload_pictures);

        //返回来显示图片
        rly_picker_1 = findViewById(R.id.rly_picker_1);
        img_picker_2 = findViewById(R.id.img_picker_2);
        img_right_up_corner_delete_1 = findViewById(R.id.img_right_up_corner_delete_1);

        rly_picker_2 = findViewById(R.id.rly_picker_2);
        img_picker_1 = findViewById(R.id.img_picker_1);
        img_right_up_corner_delete_2 = findViewById(R.id.img_right_up_corner_delete_2);

        //商品信息
        toBeEvaluatedBean = new ToBeEvaluatedBean();
        imgMap.put(0, toBeEvaluatedBean);

    }

    private void initData() {
        //返回
        viewById.setLeftVisible(true);
        viewById.setLeftOnClick(this);
        viewById.setTitle("申请退款");
        // Limits the description to 200 counted characters using the watcher below.
        setMaxLength(et_problem_description, 200);

        Intent intent = getIntent();
        // The order number and item id identify the refund. They are sent in every request this
        // screen makes.
        orderNo = intent.getStringExtra("orderNo");
        commId = intent.getIntExtra("commId", 0);

        Map<String, String> map = new HashMap<>();
        map.put("req_type", "fill_refund");
        map.put("order_no", orderNo);
        map.put("comm_id", String.valueOf(commId));
        // The loading dialog is dismissed in both callbacks of this first request. The second
        // request shows no dialog of its own.
        this.showLoadingDialog();
        UrlPath.fillRefund(this, map, new UrlPath.BaseDataCallBack<FillRefundBean>() {
            @Override
            public void onSucess(FillRefundBean bean) {
                dismissLoadingDialog();
                // An empty response is detected by its string form being "{}". In that case
                // nothing is filled in and the amount request is not made.
                if (bean != null && !bean.toString().equals("{}")){
                    fillRefund = bean;

                    if (bean.questionListBean != null && !bean.questionListBean.toString().equals("{}")){
                        // The five labels are added in a fixed order, so list index 0–4 lines up
                        // with the proportion switch in onClick and with the problem_ratio value
                        // sent on submit (index + 1).
                        wList.add(bean.questionListBean.bl1);
                        wList.add(bean.questionListBean.bl2);
                        wList.add(bean.questionListBean.bl3);
                        wList.add(bean.questionListBean.bl4);
                        wList.add(bean.questionListBean.bl5);
                    }

                    if (bean.refundListBean != null && !bean.refundListBean.toString().equals("{}")){
                        tList.add(bean.refundListBean.xz1);
                        tList.add(bean.refundListBean.xz2);
                        tList.add(bean.refundListBean.xz3);
                        tList.add(bean.refundListBean.xz4);
                        tList.add(bean.refundListBean.xz5);
                    }

                    if (bean.comm_info != null && !bean.comm_info.toString().equals("{}")){
                        // These three numbers feed every later price calculation and the submit
                        // range check, so they must be set before any button recalculates.
                        amount = bean.comm_info.amount;
                        totalPrice = bean.comm_info.totalPrice;
                        remainPrice = bean.comm_info.remainPrice;
                        Glide.with(ApplicationRefundActivity.this)
                                .load(bean.comm_info.listImg)
                                .apply(mOptions)
                                .into(img_food);
                        tv_name.setText(bean.comm_info.title);
                        // Server prices are whole cents. Dividing as a double turns 1990 into
                        // "¥19.9".
                        tv_refund_amount_1.setText("¥" + (double) bean.comm_info.discountPrice / 100);
                        tv_refund_number.setText("单价:¥" + (double) bean.comm_info.price / 100 + "　数量" + bean.comm_info.amount);
                        tv_refund_amount_2.setText("实付¥" + (double) bean.comm_info.totalPrice / 100);
                        tv_remain_price.setText("¥" + (double)bean.comm_info.remainPrice / 100);
                    }

                    Map<String, String> map1 = new HashMap<>();
                    map1.put("req_type", "fill_refund");
                    map1.put("order_no", orderNo);
                    map1.put("comm_id", String.valueOf(commId));
                    // Asks the server for the default refund count, using the full purchased
                    // quantity.
                    map1.put("amount", "" + amount);
                    UrlPath.setAmount(ApplicationRefundActivity.this, map1, new UrlPath.BaseDataCallBack<AmountBean>() {
                        @Override
                        public void onSucess(AmountBean bean) {
                            if (bean != null && !bean.toString().equals("{}")) {
                                // Setting amountBean2 is what turns on the add and remove buttons.
                                // Until it is set they do nothing.
                                amountBean2 = bean;
                                number = bean.amount;
                                tv_number.setText("" + bean.amount);
                                // Starts at a full-ratio refund so the total shown equals the unit
                                // share times the returned count.
                                proportion = 1;
                                // Unit price is taken to 100 decimal places before multiplying,
                                // then rounded to whole cents. Example: totalPrice 1000, amount 3,
                                // number 2, proportion 0.5 gives 333.33…×2×0.5 = 333.33…, rounded
                                // to 333, shown as "¥3.33".
                                int intValue = amount == 0 ? 0 : new BigDecimal(totalPrice).divide(new BigDecimal(amount), 100, RoundingMode.HALF_UP).multiply(new BigDecimal(number)).multiply(new BigDecimal(proportion)).setScale(0, RoundingMode.HALF_UP).intValue();
                                tv_total_price.setText(("¥" + (double) intValue / 100));
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            MyUtil.setToast(ApplicationRefundActivity.this, msg);
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                MyUtil.setToast(ApplicationRefundActivity.this, msg);
            }
        });


        //提交
        tv_submit.setOnClickListener(this);
        tv_number.setOnClickListener(this);
        //增加
        tv_add.setOnClickListener(this);
        //减少
        tv_remove.setOnClickListener(this);
        //点击问题比例
        rlt_problem_ratio.setOnClickListener(this);
        //选择
        rlt_select.setOnClickListener(this);
        //上传图片
        rlt_upload_pictures.setOnClickListener(this);
        //返回来显示图片
        img_right_up_corner_delete_1.setOnClickListener(this);
        img_right_up_corner_delete_2.setOnClickListener(this);
        //问题描述
        et_problem_description.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // One listener serves the title bar, the form buttons and the popup buttons, which are
        // told apart by view id.
        switch (view.getId()) {
            case R.id.title_bar_back://返回
                finish();
                break;
            case R.id.img_delete:
                // popupWindow always refers to the popup created most recently by setPopupWindow.
                popupWindow.dismiss();
                break;
            case R.id.tv_determine:
                // The adapter has already stored the tapped row in wMap or tMap. Only this confirm
                // step turns it into the ratio and the label text.
                if (sign == 1) {
                    // Maps the chosen row to a refund fraction: 5%, 10%, 30%, 50% or 100%.
                    switch (wMap.get(0)) {
                        case 0:
                            proportion = 0.05;
                            break;
                        case 1:
                            proportion = 0.1;
                            break;
                        case 2:
                            proportion = 0.3;
                            break;
                        case 3:
                            proportion = 0.5;
                            break;
                        case 4:
                            proportion = 1;
                            break;
                    }
                    // Same formula as after the amount response, now using the new proportion.
                    // Example: totalPrice 1000, amount 1, number 1, proportion 0.05 gives 50
                    // cents.
                    int intValue = amount == 0 ? 0 : new BigDecimal(totalPrice).divide(new BigDecimal(amount), 100, RoundingMode.HALF_UP).multiply(new BigDecimal(number)).multiply(new BigDecimal(proportion)).setScale(0, RoundingMode.HALF_UP).intValue();
                    tv_total_price.setText(("¥" + (double) intValue / 100));
                    // Replacing the placeholder text here is what lets the submit check accept the
                    // ratio.
                    tv_problem_ratio.setText(wList.get(wMap.get(0)));
                } else if (sign == 2) {
                    tv_select.setText(tList.get(tMap.get(0)));
                }
                popupWindow.dismiss();
                break;
            case R.id.tv_add:
                if (amountBean2 != null) {
                    // Increases the count by one but never beyond the purchased amount. With
                    // amount 3 and number 3 it stays at 3.
                    if (amount > number) {
                        number = number + 1;
                    } else {
                        number = amount;
                    }
                    tv_number.setText("" + number);
                    int intValue = amount == 0 ? 0 : new BigDecimal(totalPrice).divide(new BigDecimal(amount), 100, RoundingMode.HALF_UP).multiply(new BigDecimal(number)).multiply(new BigDecimal(proportion)).setScale(0, RoundingMode.HALF_UP).intValue();
                    tv_total_price.setText(("¥" + (double) intValue / 100));
                }
                break;
            case R.id.tv_remove:
                if (amountBean2 != null) {
                    // Decreases the count but never below 1, then recomputes with the current
                    // proportion.
                    if (number > 1) {
                        number = number - 1;
                    } else {
                        number = 1;
                    }
                    tv_number.setText("" + number);
                    int intValue = amount == 0 ? 0 : new BigDecimal(totalPrice).divide(new BigDecimal(amount), 100, RoundingMode.HALF_UP).multiply(new BigDecimal(number)).multiply(new BigDecimal(proportion)).setScale(0, RoundingMode.HALF_UP).intValue();
                    tv_total_price.setText(("¥" + (double) intValue / 100));
                }
                break;
            case R.id.img_right_up_corner_delete_1:
                // The first delete button removes the first stored path and hides the first
                // preview.
                if (mImagePaths != null && mImagePaths.size() > 0) {
                    mImagePaths.remove(0);
                    rly_picker_1.setVisibility(View.GONE);
                }
                break;
            case R.id.img_right_up_corner_delete_2:
                if (mImagePaths != null && mImagePaths.size() > 0) {
                    // The second delete button removes the last stored path, which is the second
                    // picture when two were picked.
                    mImagePaths.remove(mImagePaths.size() - 1);
                    rly_picker_2.setVisibility(View.GONE);
                }
                break;
            // Opens the picker for at most two items of one media type, passing the current paths
            // so they start selected.
            case R.id.rlt_upload_pictures:
                //图片选择
                ImagePicker.getInstance()
                        .setTitle("标题")//设置标题
                        .showCamera(true)//设置是否显示相机
                        .showImage(true)//设置是否展示图片
                        .showVideo(true)//设置是否展示视频
                        .setMaxCount(2)//设置最大选择图片数目
                        .setSingleType(true)//图片视频不能同时选择
                        .setImagePaths(mImagePaths)//保存上一次选择图片的状态
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start(this, REQUEST_SELECT_IMAGES_CODE);
                break;
            case R.id.rlt_select:
                // Marks the reason list as open, then builds the popup over tList and tMap.
                sign = 2;
                setPopupWindow(tList, tMap, "退款原因");
                break;
            case R.id.rlt_problem_ratio:
                // Marks the ratio list as open, then builds the popup over wList and wMap.
                sign = 1;
                setPopupWindow(wList, wMap, "请选择问题比例");
                break;
            case R.id.tv_submit:
                // Blocks the button for two seconds to stop repeated taps. It is re-enabled on the
                // same timer even when a check below returns early.
                tv_submit.setClickable(false);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_submit.setClickable(true);
                    }
                }, 2000);
                Map<String, String> map = new HashMap<>();
                map.put("order_no", orderNo);
                map.put("comm_id", String.valueOf(commId));

                // Recomputes the refund from the current fields instead of reading the text shown
                // on screen.
                int intValue = amount == 0 ? 0 : new BigDecimal(totalPrice).divide(new BigDecimal(amount), 100, RoundingMode.HALF_UP).multiply(new BigDecimal(number)).multiply(new BigDecimal(proportion)).setScale(0, RoundingMode.HALF_UP).intValue();
                // The refund must be at least 1 cent and no more than remainPrice. If submit is
                // tapped before the amount response, proportion is still 0 (and amount too when the
                // item's data never came), so the value is 0 and is rejected.
                if (intValue > 0 && intValue <= remainPrice) {
                    map.put("refund_price", "" + intValue);
                    map.put("refund_amonut", "" + number);
                } else {
                    MyUtil.setSuccessToast(this,"退款金额不正确");
                    return;
                }

                if (!"请选择问题比例".equals(tv_problem_ratio.getText().toString())) {
                    // The server receives the ratio as a 1-based index, so the fifth row (100%) is
                    // sent as "5".
                    map.put("problem_ratio", String.valueOf(wMap.get(0) + 1));
                } else {
                    Toast.makeText(this, "请选择问题比例", Toast.LENGTH_LONG).show();
                    return;
                }

                // The reason counts as chosen only once its label no longer reads the default
                // "请选择", which happens after confirming the reason popup.
                if (!"请选择".equals(tv_select.getText().toString())) {
                    map.put("refund_choose", String.valueOf(tMap.get(0) + 1));
                } else {
                    Toast.makeText(this, "请选择退款原因", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only an empty description is rejected here. The length limit is enforced by the
                // watcher's toast, not by this check.
                if (!"".equals(et_problem_description.getText().toString())) {
                    map.put("refund_reason", et_problem_description.getText().toString());
                } else {
                    Toast.makeText(this, "请填写退款理由", Toast.LENGTH_LONG).show();
                    return;
                }

                // Sends the form fields and the picked picture paths together. The paths are null
                // if no pictures were ever picked.
                UrlPath.setSubmitApplication(ApplicationRefundActivity.this, mImagePaths, map, new UrlPath.BaseDataCallBack<SubmitApplicationBean>() {
                    @Override
                    public void onSucess(SubmitApplicationBean bean) {
                        if (bean != null && !bean.toString().equals("{}")){
                            // On success, passes the refund number and its description texts to
                            // the success screen and closes this screen so going back does not
                            // return to the filled form.
                            Intent intent = new Intent(ApplicationRefundActivity.this, ApplicationRefundSuccessActivity.class);
                            intent.putExtra("refundNo", bean.refundNo);
                            intent.putExtra("refundDescription", bean.refundDescription);
                            intent.putExtra("refundResultDesc", bean.refundResultDesc);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        MyUtil.setToast(ApplicationRefundActivity.this, msg);
                    }
                });

                // 埋点
                Map<String, Object> analytics = new HashMap<>();
                // The event is logged as soon as the request has been issued, before any reply
                // arrives.
                analytics.put("isSuccess", "Y"); // 是否成功
                // Groups the amount into 5-yuan bands using integer division. Example: 1250 cents
                // gives 1250/100 = 12, then 12/5 = 2.
                analytics.put("rangeTo5Yuan", (intValue / 100 / 5)+""); // 价格段，返回序号
                analytics.put("moneyCent", intValue); // 金额(分)
                MobclickAgent.onEvent(this, "ApplyRefundMoneyClick", analytics);

                break;
            default:
                break;
        }
    }

    /**
     * Builds a new bottom popup each time it is called. The list, the selection map and the title
     * decide whether it serves the ratio or the reason choice.
     */
    private void setPopupWindow(ArrayList<String> list, HashMap<Integer, Integer> map, String str) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_popup_window_refund, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a background drawable together with focusable and outside-touchable
        // lets a touch outside or the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup is anchored to its own inflated view and placed at the bottom of the window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        text_view = view.findViewById(R.id.text_view);
        img_delete = view.findViewById(R.id.img_delete);
        tv_determine = view.findViewById(R.id.tv_determine);
        RecyclerView view_recycler = view.findViewById(R.id.rv_application_refund);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(layoutManager);
        ApplocationRefundAdapter applocationRefundAdapter = new ApplocationRefundAdapter(this, R.layout.item_recycler_view_refund, list, map);
        view_recycler.setAdapter(applocationRefundAdapter);
        // The adapter reports each tapped row and the row index is stored at key 0 right away.
        // Closing with img_delete does not undo the stored index.
        applocationRefundAdapter.setOnPosition(new ApplocationRefundAdapter.OnPosition() {
            @Override
            public void onPosition(int position) {
                //选择问题比例
                map.put(0, position);
            }

        });
        text_view.setText(str);
        // The close and confirm buttons are new views on every call, so their listeners are
        // attached again each time.
        img_delete.setOnClickListener(this);
        tv_determine.setOnClickListener(this);
    }

    /**
     * 限定EditText输入字符长度,一个汉字等于两个字符长度
     */
    private void setMaxLength(final EditText editText, final int maxLength) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The helper counts the text against maxLength. Per the method's note, a Chinese
                // character counts as two.
                int editTextNum = MyUtil.EditTextLengthHelper.getInstance().editTextNum(editText, maxLength);
                // Over the limit, the watcher shows a toast and clears flag. Within the limit it
                // sets flag.
                if (editTextNum > maxLength) {
                    Toast.makeText(ApplicationRefundActivity.this, "限200字符，一汉字等于两字符", Toast.LENGTH_LONG).show();
                    flag = false;
                } else {
                    flag = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker launched with this request code is handled. A
        // cancelled pick leaves the previous paths and previews unchanged.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // The picker returns the complete selection, which replaces the previous list rather
            // than adding to it.
            mImagePaths = data.getStringArrayListExtra("selectItems");
            if (mImagePaths.size() > 0) {
                for (int i = 0; i < mImagePaths.size(); i++) {
                    if (i == 0) {
                        rly_picker_1.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(mImagePaths.get(i))
                                .apply(mOptions)
                                .into(img_picker_1);
                        // The second preview is hidden first and shown again only if a second path
                        // follows, so picking one image clears an older second preview.
                        rly_picker_2.setVisibility(View.GONE);
                    } else if (i == 1) {
                        rly_picker_2.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(mImagePaths.get(i))
                                .apply(mOptions)
                                .into(img_picker_2);
                    } else {
                        // The picker limit of two keeps this branch from normally running. If it
                        // did run, both previews would be hidden.
                        rly_picker_1.setVisibility(View.GONE);
                        rly_picker_2.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
