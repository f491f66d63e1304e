/*
 * Binds one order per list row: type, creation time, status, summary, price, a horizontal strip of
 * product images, and three action buttons. The status and type of the order decide which buttons
 * show, what they say and what they do. Most taps go to listeners the host sets through the
 * setters (row, delete, cancel, buy again, pay, evaluate). The adapter itself opens the detail and
 * logistics screens and sends delivery-time changes through UrlPath. Unpaid orders get a per-row
 * CountDownTimer kept in a SparseArray keyed by the button view, so a recycled view's old timer
 * can be found and cancelled on rebind, and cancelAllTimers stops them all.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.activity.LogisticsInformationActivity;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;
import com.garmevan.fresh.ui.home.address.addressBean.IsSuccessBean;
import com.garmevan.fresh.ui.home.address.addressBean.OrderListBean;
import com.garmevan.fresh.ui.home.address.order.orderActivity.DetailsActivity;
import com.garmevan.fresh.ui.home.util.MyUtil;
import com.garmevan.fresh.ui.home.util.UrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides setItem of ListAdapter to fill each row; the list and layout id passed in are kept
 * here as well.
 */
public class WholeOrderListAdapter extends ListAdapter<OrderListBean.OrderList> {
    private final Context context;
    private final List<OrderListBean.OrderList> data;
    private final int layoutRes;
    /**
     * Running payment timers, keyed by the hashCode of the bt_buy_again view they update. A
     * recycled row view keeps its key, so putting a new timer replaces the previous entry for that
     * view.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    /**
     * Set the listener for the third button of a wait_pay order, which receives only the order
     * number.
     */
    public void setToPay(OnToPay onToPay) {
        this.onToPay = onToPay;
    }

    private OnToPay onToPay;

    /**
     * Set the listener for the second button in every status except wait_pay; in wait_pay that
     * button opens the delivery time picker instead.
     */
    public void setOnBuyAgain(OnBuyAgain onBuyAgain) {
        this.onBuyAgain = onBuyAgain;
    }

    private OnBuyAgain onBuyAgain;

    /**
     * Set the listener for the first button in the delete-label statuses listed in the click
     * switch in setItem.
     */
    public void setdeleteOrder(OnDeleteOrder onDeleteOrder) {
        this.onDeleteOrder = onDeleteOrder;
    }

    private OnDeleteOrder onDeleteOrder;

    /**
     * Set the listener for the first button in every other status, such as wait_pay, paid and
     * business_received.
     */
    public void setCancelOrder(OnCancelOrder onCancelOrder) {
        this.onCancelOrder = onCancelOrder;
    }

    private OnCancelOrder onCancelOrder;
    private OnItemClick onItemClickListener;
    private ArrayList<String> dates = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private DateAndTimeBean dateAndTimes;//时间
    private OnEvaluateClickListener onEvaluateClickListener;//评价


    /**
     * The context is kept for resources, intents, toasts and requests; the timer map starts empty.
     */
    public WholeOrderListAdapter(Context context, List<OrderListBean.OrderList> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
        countDownCounters = new SparseArray<>();
    }

    /**
     * Sets texts, listeners and buttons for the given order, because the view may have shown a
     * different order before.
     */
    @Override
    protected void setItem(View view, OrderListBean.OrderList data, int position) {
        LinearLayout llt_order_item = view.findViewById(R.id.llt_order_item);
        TextView tv_order_type_desc = view.findViewById(R.id.tv_order_type_desc);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_state = view.findViewById(R.id.tv_state);

        RecyclerView rv_img = view.findViewById(R.id.rv_img);
        TextView tv_commodity = view.findViewById(R.id.tv_commodity);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView bt_cancellation_of_order = view.findViewById(R.id.bt_cancellation_of_order);
        TextView bt_modify_delivery_time = view.findViewById(R.id.bt_modify_delivery_time);
        TextView bt_buy_again = view.findViewById(R.id.bt_buy_again);

        tv_order_type_desc.setText("[" + data.orderTypeDesc + "]");
        tv_time.setText(data.createTime + "");
        tv_state.setText(data.orderStatusDesc);
        tv_commodity.setText(data.desc.amountDesc);

        // payPrice is divided by 100 and printed as is, without rounding or padding. For example,
        // 1250 shows as ¥12.5 and 1200 as ¥12.0.
        double price = data.desc.payPrice;
        price = price / 100;
        tv_price.setText("¥" + price);
        // A row tap sends four strings in fixed order: status, order number, the literal detail
        // and status description. Nothing happens if no OnItemClick is set.
        llt_order_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> aStrings = new ArrayList<>();
                aStrings.add(data.orderStatus);
                aStrings.add(data.orderNo);
                aStrings.add("detail");
                aStrings.add(data.orderStatusDesc);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClickListener((ArrayList<String>) aStrings);
            }
        });

        // Each image entry becomes one item of a horizontal RecyclerView with its own
        // ItemListRecyclerAdapter, rebuilt on every bind.
        String[] split = data.commodityImgList;


        List<String> strings = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            strings.add(split[i]);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_img.setLayoutManager(linearLayoutManager);
        rv_img.setAdapter(new ItemListRecyclerAdapter(context, R.layout.item_list_item_recycler_img, strings));
        // Lifting a finger on the image strip opens DetailsActivity directly, with the same
        // four-string list under the extra data, rather than going through onItemClickListener.
        rv_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(context, DetailsActivity.class);

                    List<String> aStrings = new ArrayList<>();
                    aStrings.add(data.orderStatus);
                    aStrings.add(data.orderNo);
                    aStrings.add("detail");
                    aStrings.add(data.orderStatusDesc);
                    intent.putStringArrayListExtra("data", (ArrayList<String>) aStrings);
                    context.startActivity(intent);
                }
                // Returning false leaves the event to the RecyclerView, so the strip can still
                // scroll.
                return false;
            }
        });



        // Only the listed statuses set the buttons. For any other status, or for an orderType not
        // matched in a case, the three buttons stay hidden. The old timer is cancelled first: its
        // onFinish would otherwise grey out the button of whatever order now occupies this view.
        CountDownTimer oldTimer = countDownCounters.get(bt_buy_again.hashCode());
        if (null != oldTimer) {
            oldTimer.cancel();
        }
        // With all flags false, setTextView only changes visibility, so text, color and background
        // keep what an earlier bind set until a case below overwrites them.
        setTextView(false, false, false, "", "", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
        // setTextView fills first = bt_cancellation_of_order, second = bt_modify_delivery_time and
        // third = bt_buy_again. Outside wait_pay, the second button therefore carries the
        // buy-again label, and the third carries labels such as change delivery time, logistics or
        // evaluate. The click handlers below follow the same mapping.
        switch (data.orderStatus) {
            case "wait_pay"://等待客户付款
                bt_cancellation_of_order.setVisibility(View.VISIBLE);
                bt_cancellation_of_order.setText("取消订单");
                // In wait_pay the second button changes the delivery time for types 1 and 3; for
                // type 2 it is hidden.
                if (data.orderType == 1 || data.orderType == 3) {
                    bt_modify_delivery_time.setVisibility(View.VISIBLE);
                    bt_modify_delivery_time.setText("修改送达时间");
                } else if (data.orderType == 2) {

                    bt_modify_delivery_time.setVisibility(View.GONE);
                    bt_modify_delivery_time.setText("修改送达时间");
                }



                // The third button becomes the highlighted pay button; its label comes from the
                // timer or from the expired branch below.
                bt_buy_again.setVisibility(View.VISIBLE);
                bt_buy_again.setClickable(true);
                bt_buy_again.setTextColor(context.getResources().getColor(R.color.global_white));
                bt_buy_again.setBackground(context.getResources().getDrawable(R.drawable.login_btn_shape));

                TextView finalBt_buy_again = bt_buy_again;
                // waitLastTime is treated as seconds left to pay. Zero or less shows the expired
                // state at once and hides the other two buttons, the same result onFinish gives
                // when a running countdown ends.
                if (data.waitLastTime<=0){
                    bt_buy_again.setClickable(false);
                    bt_buy_again.setText("付款取消");
                    bt_buy_again.setBackground(context.getResources().getDrawable(R.drawable.login2_btn_shape));

                    bt_cancellation_of_order.setVisibility(View.GONE);
                    bt_cancellation_of_order.setText("");

                    bt_modify_delivery_time.setVisibility(View.GONE);
                    bt_modify_delivery_time.setText("");
                }else {
                    // Counts down waitLastTime * 1000 ms with a tick each second; for example, 125
                    // gives 125000 ms.
                    CountDownTimer countDownTimer1 = new CountDownTimer(data.waitLastTime * 1000, 1000) {
                        @Override
                        public void onTick(long seconds) {
                            // onTick receives milliseconds left, whatever the parameter is called:
                            // 125000 becomes 125 s and shows as 02:05 (125 / 60 = 2, 125 % 60 =
                            // 5).
                            Long ss = Long.valueOf(seconds / 1000);
                            String s = String.format("%02d:%02d", ss / 60, ss % 60);
                            finalBt_buy_again.setText("去支付" + s);
                        }

                        public void onFinish() {
                            finalBt_buy_again.setClickable(false);
                            finalBt_buy_again.setText("付款取消");
                            finalBt_buy_again.setBackground(context.getResources().getDrawable(R.drawable.login2_btn_shape));

                            bt_cancellation_of_order.setVisibility(View.GONE);
                            bt_cancellation_of_order.setText("");

                            bt_modify_delivery_time.setVisibility(View.GONE);
                            bt_modify_delivery_time.setText("");
                        }
                    }.start();
                    // Stored so the next bind of this view, or cancelAllTimers, can stop it.
                    countDownCounters.put(finalBt_buy_again.hashCode(), countDownTimer1);
                }

                break;
            // Type 1 shows all three buttons, the third changing the delivery time; type 2 shows
            // only the first.
            case "paid"://已支付
                if (data.orderType == 1) {
                    setTextView(true, true, true, "取消订单", "再次购买", "修改送达时间", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);
                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "取消订单", "", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            // The cancelled and commented statuses share one pattern: delete plus buy again, with
            // buy again dropped for type 2. cancel_before_br and cancel_after_ar match type 1
            // only; the other statuses also match type 3.
            case "cancel_before_br":
                if (data.orderType == 1) {
                    setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "删除订单", "", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            case "cancel_after_ar":
                if (data.orderType == 1) {
                    setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "删除订单", "", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            case "cancel_before_pay":
                if (data.orderType == 1||data.orderType == 3) {
                    setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "删除订单", "", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            case "cancel_receive_timeout":
                if (data.orderType == 1||data.orderType == 3) {
                    setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "删除订单", "", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            case "cancel_pay_timeout":
                if (data.orderType == 1||data.orderType == 3) {
                    setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "删除订单", "", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            // Unlike the cancelled statuses, the first button here cancels, because the click
            // switch sends business_received to onCancelOrder.
            case "business_received":
                if (data.orderType == 1) {
                    setTextView(true, true, false, "取消订单", "再次购买", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "取消订单", "", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            // commodity_ready never shows the first button; type 3 adds the third button, which
            // opens the delivery time picker.
            case "commodity_ready":
                if (data.orderType == 1) {
                    setTextView(false, true, false, "", "再次购买", "", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 3) {
                    setTextView(false, true, true, "", "再次购买", "修改送达时间", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            // Only type 2 orders get a button here, the third one, which opens
            // LogisticsInformationActivity.
            case "delivery_start":
                if (data.orderType == 2) {
                    setTextView(false, false, true, "", "", "查看物流", R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            // The only status whose third button gets white text and the login_btn_shape
            // background; tapping it calls the evaluation listener.
            case "customer_received":
                if (data.orderType == 1||data.orderType == 3) {
                    setTextView(true, true, true, "删除订单", "再次购买", "评价一下", R.color.global_white, R.drawable.login_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, true, "删除订单", "", "评价一下", R.color.global_white, R.drawable.login_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
            case "customer_comment":
                if (data.orderType == 1||data.orderType == 3) {
                    setTextView(true, true, false, "删除订单", "再次购买", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                } else if (data.orderType == 2) {
                    setTextView(true, false, false, "删除订单", "", null, R.color.global_text_two, R.drawable.login2_btn_shape, bt_cancellation_of_order, bt_modify_delivery_time, bt_buy_again);

                }
                break;
        }
        // The listener is replaced on each bind and reads the data of this bind, so a recycled
        // view acts on its current order.
        bt_cancellation_of_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 500 ms after a tap so a quick double tap does not
                // fire twice; the Handler posts to the looper of the thread running onClick.
                bt_cancellation_of_order.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bt_cancellation_of_order.setClickable(true);
                    }
                }, 500);



                // Finished orders are deleted, all other states are cancelled
                switch (data.orderStatus) {
                    // For example, customer_received goes to onDeleteOrder, while paid or wait_pay
                    // fall to default and go to onCancelOrder. A null orderNo or an unset listener
                    // makes the tap do nothing.
                    case "customer_received"://客户已收货
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }

                        break;
                    case "cancel_before_br":
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }
                        break;
                    case "cancel_after_ar":
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }
                        break;
                    case "cancel_before_pay":
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }
                        break;
                    case "cancel_receive_timeout":
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }
                        break;
                    case "cancel_pay_timeout":
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }
                        break;
                    case "customer_comment":
                        if (data.orderNo != null) {
                            if (onDeleteOrder != null) {
                                onDeleteOrder.deleteOrder(data.orderStatus, data.orderNo);
                            }
                        }
                        break;
                    default:
                        if (data.orderNo != null) {
                            if (onCancelOrder != null) {
                                onCancelOrder.onCancelOrder(data.orderStatus, data.orderNo);

                            }
                        }
                        break;

                }
            }
        });

        // In wait_pay the second button opens the delivery time picker; in every other status it
        // goes to onBuyAgain, matching the labels set above.
        bt_modify_delivery_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_modify_delivery_time.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bt_modify_delivery_time.setClickable(true);
                    }
                }, 500);

                if ("wait_pay".equals(data.orderStatus)) {

                    setDateAndTime(data.orderStatus, data.orderNo);
                } else {
                    if (onBuyAgain != null) {
                        onBuyAgain.onBuyAgain(data.orderStatus, data.orderNo);
                    }
                }
            }
        });
        TextView finalBt_buy_again = bt_buy_again;
        // The action of the third button follows the status, as its label does. Statuses not
        // listed here, and commodity_ready or delivery_start with other types, do nothing beyond
        // the 500 ms lock.
        bt_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalBt_buy_again.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalBt_buy_again.setClickable(true);
                    }
                }, 500);
                if ("wait_pay".equals(data.orderStatus)) {
                    if (onToPay!=null){
                        onToPay.OnToPay(data.orderNo);
                    }
                } else if ("customer_received".equals(data.orderStatus)) {
                    if (onEvaluateClickListener != null) {
                        onEvaluateClickListener.OnEvaluateClickListener(data.orderNo);
                    }
                } else if ("paid".equals(data.orderStatus)) {
                    setDateAndTime(data.orderStatus, data.orderNo);
                } else if ("commodity_ready".equals(data.orderStatus)) {
                    if (data.orderType == 3) {
                        setDateAndTime(data.orderStatus, data.orderNo);
                    }
                } else if ("delivery_start".equals(data.orderStatus)) {
                    if (data.orderType == 2) {
                        // Starts the logistics screen directly with the order number, carrier,
                        // tracking number and address phone as extras.
                        Intent intent = new Intent(context, LogisticsInformationActivity.class);
                        intent.putExtra("order_no", data.orderNo);
                        intent.putExtra("deliveryCompany", data.deliveryCompany);
                        intent.putExtra("deliveryNo", data.deliveryNo);
                        intent.putExtra("addressMobile", data.addressMobile);
                        context.startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Shows or hides the three buttons in order, and a hidden button keeps its old text. Text
     * passed for a hidden button, even null, is never applied. backgroundColor is a color resource
     * used as the text color. It and background are set only on the third button, and only when it
     * is shown.
     */
    public void setTextView(boolean one, boolean two, boolean free, String oneText, String twoText, String freeText, int backgroundColor, int background, TextView tv_cancellation_of_order, TextView tv_modify_delivery_time, TextView tv_buy_again) {
        if (one) {
            tv_cancellation_of_order.setVisibility(View.VISIBLE);
            tv_cancellation_of_order.setText(oneText);
        } else {
            tv_cancellation_of_order.setVisibility(View.GONE);
        }
        if (two) {
            tv_modify_delivery_time.setVisibility(View.VISIBLE);
            tv_modify_delivery_time.setText(twoText);
        } else {
            tv_modify_delivery_time.setVisibility(View.GONE);
        }
        if (free) {
            tv_buy_again.setVisibility(View.VISIBLE);
            tv_buy_again.setText(freeText);
            tv_buy_again.setTextColor(context.getResources().getColor(backgroundColor));
            tv_buy_again.setBackground(context.getResources().getDrawable(background));
        } else {
            tv_buy_again.setVisibility(View.GONE);
        }
    }




    /**
     * Fetches the available delivery slots for one order (req_type time_list) and shows them in a
     * popup through MyUtil, with the default slot preselected. When the user picks a slot, it
     * sends req_type change with the chosen start and end. orderStatus is only passed on to the
     * popup.
     */
    public void setDateAndTime(String orderStatus, String orderNo) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("req_type", "time_list");
        UrlPath.changeAppointTime(context, params, new UrlPath.BaseDataCallBack<DateAndTimeBean>() {
            // These are fields of this callback instance. Each setDateAndTime call creates a new
            // instance, so the indices start at 0 and do not carry over between calls.
            private List<DateAndTimeBean.AppointTimeBean> date;
            private int dateSigns;
            private int timeSigns;

            @Override
            public void onSucess(DateAndTimeBean bean) {
                // A null bean, or one whose string form is {}, is ignored without any message.
                if (bean != null && !bean.toString().equals("{}")) {
                    dates.clear();
                    times.clear();
                    date = bean.appointTime;

                    // A hidden TextView made only to be passed as the view argument of
                    // MyUtil.setPopupWindow.
                    TextView textView = new TextView(context);
                    textView.setVisibility(View.GONE);
                    // Chooses the preselected slot: for each date flagged default, the first
                    // default slot in it. The break only leaves the inner loop, so if several
                    // dates are default the last one wins. With none, both indices keep their
                    // values, which are 0 on a fresh call.
                    for (int i = 0; i < date.size(); i++) {
                        if (date.get(i).isDefault == 1) {
                            for (int n = 0; n < date.get(i).appointTimeList.size(); n++) {
                                if (date.get(i).appointTimeList.get(n).isDefault == 1) {
                                    dateSigns = i;
                                    timeSigns = n;
                                    break;
                                }
                            }
                        }
                    }

                    MyUtil.setPopupWindow(context, textView, date, orderStatus, orderNo, dateSigns, timeSigns, "");
                    // The pick callback is registered through the static MyUtil.setOnClick; the
                    // indices it gets refer to the date list of this response.
                    MyUtil.setOnClick(new MyUtil.OnClickDateAndTime() {
                        @Override
                        public void onClickDateAndTime(int dateSign, int timeSign, String orderNo) {
                            Map<String, String> stringMap = new HashMap<>();
                            // Slot times are offsets added to the date's value. For example, value
                            // 1000 with start 36000 and end 39600 sends 37000 and 40600.
                            int value = date.get(dateSign).value;
                            DateAndTimeBean.AppointTimeBean.AppointTimeList appointTimeList = date.get(dateSign).appointTimeList.get(timeSign);
                            stringMap.put("req_type", "change");
                            stringMap.put("order_no", orderNo);
                            stringMap.put("appoint_time_start", String.valueOf(appointTimeList.start+value));
                            stringMap.put("appoint_time_end", String.valueOf(value+appointTimeList.end));
                            UrlPath.changeDateAndTime(context, stringMap, new UrlPath.BaseDataCallBack<IsSuccessBean>() {
                                @Override
                                public void onSucess(IsSuccessBean bean) {
                                    Toast.makeText(context, "配送时间修改成功", Toast.LENGTH_LONG).show();
                                    // The picked indices are remembered only in this callback
                                    // object, not in the adapter.
                                    dateSigns = dateSign;
                                    timeSigns = timeSign;
                                }

                                @Override
                                public void onFail(String msg) {
                                    // The failure message from the change request is shown as is.
                                    MyUtil.setToast(context, msg);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                // The failure message from the time-list request is shown as is; no popup opens.
                MyUtil.setToast(context, msg);
            }
        });
    }

    /**
     * The list the listener receives holds status, order number, detail and status description, in
     * that order.
     */
    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClickListener = onItemClick;
    }

    /**
     * Receives the four-string order info built in setItem for a row tap.
     */
    public interface OnItemClick {
        void onItemClickListener(ArrayList<String> orderInfo);
    }


    /**
     * Called with status and order number for the statuses listed in the click switch of the first
     * button.
     */
    public interface OnDeleteOrder {
        void deleteOrder(String orderStatus, String orderNo);
    }
    /**
     * Called for every status not in that list, including wait_pay, paid and business_received.
     */
    public interface OnCancelOrder {
        void onCancelOrder(String orderStatus, String orderNo);
    }

    /**
     * Called from the second button outside wait_pay.
     */
    public interface OnBuyAgain {
        void onBuyAgain(String orderStatus, String orderNo);
    }

    /**
     * Called only for wait_pay orders, with the order number.
     */
    public interface OnToPay {
        void OnToPay(String orderNo);
    }


    /**
     * Set the listener for the third button of customer_received orders.
     */
    public void setOnEvaluateClickListener(OnEvaluateClickListener onEvaluateClickListener) {
        this.onEvaluateClickListener = onEvaluateClickListener;
    }

    public interface OnEvaluateClickListener {
        void OnEvaluateClickListener(String orderNo);
    }

    /**
     * Stops every stored payment countdown so none keeps updating row views. Entries stay in the
     * map, and setItem cancelling an already stopped timer again has no effect.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int sizenum = countDownCounters.size(); //获取键值对数量
        // keyAt walks the entries by index, from 0 to size - 1, so every stored timer is reached.
        for (int i = 0; i < sizenum; i++) {
            int t = countDownCounters.keyAt(i);  //获取key
            CountDownTimer countDownTimer = countDownCounters.get(t);  //获取key对应的value
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        }
    }

}
