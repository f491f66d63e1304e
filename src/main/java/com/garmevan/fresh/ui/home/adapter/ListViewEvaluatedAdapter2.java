/*
 * Binds commodity evaluation rows through ArrayAdapter, using a view holder. getView inflates a
 * row once, caches its views in VH and rebinds them on reuse. Picked photos are saved on the item
 * as well as in imgMap, so a reused view redraws the right previews. Comment text goes through the
 * adapter itself, which is the touch and focus listener of every comment box. onTouch records the
 * tapped row in selectedEditTextPosition. onFocusChange attaches the shared mTextWatcher only to
 * the focused box. That watcher stores the text on the item, then calls the OnClick callback,
 * which files rating and text into mMap through addData.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.activity.ToBeEvaluatedActivity;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.address.addressBean.ToBeEvaluatedBean;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewEvaluatedAdapter2 extends ArrayAdapter<EvaluateBean.OrderCommodityListBean> implements View.OnTouchListener, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Holds a rating and comment per position. Rating taps write here, and typed text is written
     * by the OnClick callback under selectedEditTextPosition.
     */
    public HashMap<Integer,ToBeEvaluatedBean> mMap ;
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Holds the picked paths per position as the picker callback delivers them. The delete buttons
     * edit these lists.
     */
    public HashMap<Integer, ArrayList<String>> imgMap;
    private int resource;
    @NonNull
    private Context context;
    private ArrayList<String> mImagePaths;
    @NonNull
    private List<EvaluateBean.OrderCommodityListBean> list;
    /**
     * A value of -1 means no comment box has been tapped yet. mTextWatcher ignores changes until
     * onTouch sets a row.
     */
    private int selectedEditTextPosition = -1;
    /**
     * Set by the length watcher: true after a change that measured within the limit, false after
     * one that went over.
     */
    private boolean flag = false;
    /**
     * The list goes to ArrayAdapter, which keeps it, so getItem(position) and list.get(position)
     * return the same element.
     */
    public ListViewEvaluatedAdapter2(@NonNull Context context, int resource, @NonNull List<EvaluateBean.OrderCommodityListBean> list, ArrayList<String> mImagePaths) {
        super(context,0,list);
        mMap = new HashMap<>();
        imgMap = new HashMap<>();
        this.context = context;
        this.resource = resource;
        this.list = list;
        this.mImagePaths = mImagePaths;
    }


    /**
     * A single text-change callback. getView sets it on every bind, so it is non-null once any row
     * has been shown.
     */
    private OnClick onClick;
    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }
    /**
     * Reuses convertView and its VH when given, and otherwise inflates a new row. Every listener
     * is set again on each bind, so the closures capture this position and item.
     */
    @Override
    public @NonNull
    View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        VH vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_view_commodity_details, null);
            vh = new VH(convertView);
            // Added only when a row is inflated, so each EditText carries one length watcher
            // however often it is rebound.
            setMaxLength(vh.et_content,200);
            convertView.setTag(vh);
        } else {
           vh = (VH) convertView.getTag();
        }

        final EvaluateBean.OrderCommodityListBean data = list.get(position);
        // Shared by both rating listeners of this bind. Text changes use a fresh bean instead.
        final ToBeEvaluatedBean toBeEvaluatedBean = new ToBeEvaluatedBean();
        final VH finalHolder = vh;

        Glide.with((Activity) context).load(data.listImg).apply(MyUtil.mOptions).into(vh.item_commodity_img);
        vh.tv_commodity_desc.setText(data.name);

        // Both buttons are reset first because the reused view may show another row's choice. Only
        // rating 1 or 2 selects one.
        vh.img_satisfied.setBackgroundResource(R.mipmap.satisfied_unselected);
        vh.img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_unselected);

        if (data.rating==1){
            vh.img_satisfied.setBackgroundResource(R.mipmap.satisfied_selected);
        }
        if (data.rating==2){
            vh.img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_selected);
        }

        // Previews are rebuilt from the item's own paths. For example, two paths show both slots,
        // one path shows only the first slot, and three paths end with both slots hidden.
        if(data.getmImagePaths()!=null&&data.getmImagePaths().size()>0){
            for (int i = 0;i<data.getmImagePaths().size();i++){
                if (i==0){
                    vh.rly_picker_1.setVisibility(View.VISIBLE);
                    Glide.with((Activity) context).load(data.getmImagePaths().get(i)).apply(MyUtil.mOptions).into(vh.img_picker_1);
                    vh.rly_picker_2.setVisibility(View.GONE);
                }else if (i==1){
                    vh.rly_picker_2.setVisibility(View.VISIBLE);
                    Glide.with((Activity) context).load(data.getmImagePaths().get(i)).apply(MyUtil.mOptions).into(vh.img_picker_2);
                }else {
                    vh.rly_picker_1.setVisibility(View.GONE);
                    vh.rly_picker_2.setVisibility(View.GONE);
                }

            }
        }else {
            vh.rly_picker_1.setVisibility(View.GONE);
            vh.rly_picker_2.setVisibility(View.GONE);
        }


        vh.img_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.img_satisfied.setBackgroundResource(R.mipmap.satisfied_selected);
                finalHolder.img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_unselected);
                //这里是1代表满意  2 表示不满意
                data.rating = 1;
                // getText() is kept current by mTextWatcher, so the rating entry also carries what
                // was typed in this row.
                addData(toBeEvaluatedBean, getItem(position).getText(),position,data.rating,data.commodityId);
            }
        });

        vh.img_unsatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.img_satisfied.setBackgroundResource(R.mipmap.satisfied_unselected);
                finalHolder.img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_selected);
                data.rating = 2;
                addData(toBeEvaluatedBean, getItem(position).getText(),position,data.rating,data.commodityId);
            }
        });

        final VH clickHolder = vh;

        vh.img_right_up_corner_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgMap has a list here only after a pick for this position, so before that the
                // delete does nothing.
                if (imgMap.get(position)!=null&&imgMap.get(position).size()>0){
                    imgMap.get(position).remove(0);
                    clickHolder.rly_picker_1.setVisibility(View.GONE);
                }
            }
        });

        vh.img_right_up_corner_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgMap.get(position)!=null&&imgMap.get(position).size()>0){
                    // Removes the last path. For example, ["a","b"] becomes ["a"].
                    imgMap.get(position).remove(imgMap.get(position).size()-1);
                    clickHolder.rly_picker_2.setVisibility(View.GONE);
                }
            }
        });

        vh.rlt_upload_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preselection is this item's own paths, so each row's picker opens with that
                // row's earlier picks.
                ImagePicker.getInstance()
                        .setTitle("标题")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(true)//设置是否展示视频
                        .setMaxCount(2)//设置最大可选图数
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setImagePaths(data.getmImagePaths())//保存上一次选择图片的状态，如果不需要可以忽略
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start((Activity) context, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode

                // This is a single static slot, replaced on every upload tap, so the result goes
                // to the row tapped last, using that bind's position and holder.
                ToBeEvaluatedActivity.setOnclickImage(new ToBeEvaluatedActivity.OnclickImage() {
                    @Override
                    public void onclickImage(ArrayList<String> list) {
                        imgMap.put(position,list);
                        // Saving the list on the item lets any later getView for this position
                        // redraw these previews from the data.
                        data.setmImagePaths(list);
                        if (data.getmImagePaths().size()>0){
                            for (int i = 0;i<data.getmImagePaths().size();i++){
                                if (i==0){
                                    clickHolder.rly_picker_1.setVisibility(View.VISIBLE);
                                    Glide.with((Activity) context).load(data.getmImagePaths().get(i)).apply(MyUtil.mOptions).into(clickHolder.img_picker_1);
                                    clickHolder.rly_picker_2.setVisibility(View.GONE);
                                }else if (i==1){
                                    clickHolder.rly_picker_2.setVisibility(View.VISIBLE);
                                    Glide.with((Activity) context).load(data.getmImagePaths().get(i)).apply(MyUtil.mOptions).into(clickHolder.img_picker_2);
                                }else {
                                    clickHolder.rly_picker_1.setVisibility(View.GONE);
                                    clickHolder.rly_picker_2.setVisibility(View.GONE);
                                }

                            }
                        }else {
                            clickHolder.rly_picker_1.setVisibility(View.GONE);
                            clickHolder.rly_picker_2.setVisibility(View.GONE);
                        }

                    }
                });

            }
        });
        // There is one callback for the whole adapter, and each getView replaces it, so it updates
        // the row being typed in (selectedEditTextPosition), not the row bound most recently.
        setOnClick(new OnClick() {
            @Override
            public void onClick(String text) {
                EvaluateBean.OrderCommodityListBean edited = getItem(selectedEditTextPosition);
                // A fresh bean per change means each keystroke replaces that row's map entry. The
                // rating is read from the item, so an earlier tap is kept.
                addData(new ToBeEvaluatedBean(),edited.getText(),selectedEditTextPosition,edited.rating,edited.commodityId);
            }
        });


        // The tag set next holds the position, which is how onTouch tells which row's box was
        // tapped.
        vh.et_content.setOnTouchListener(this);
        vh.et_content.setOnFocusChangeListener(this);
        vh.et_content.setTag(position);
        // Focus is settled before setText. A box that gains focus gets mTextWatcher and writes the
        // same text back to its item. A box that loses focus drops the watcher first. For example,
        // with row 2 selected, binding row 5 clears focus, so loading row 5's text leaves item 2
        // unchanged.
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
            vh.et_content.requestFocus();
        } else {
            vh.et_content.clearFocus();
        }
        String text = getItem(position).getText();
        vh.et_content.setText(text);
        // Puts the cursor after the loaded text.
        vh.et_content.setSelection(vh.et_content.length());

        // Stores the position under the item_root id; onClick reads it back from there.
        convertView.setTag(R.id.item_root, position);   //position是当前位置的下标，将其存入tag里面
        convertView.setOnClickListener(this);

        return convertView;
    }


    /**
     * Copies the values into the given bean and puts it under the position, replacing any earlier
     * entry.
     */
    private void addData(ToBeEvaluatedBean toBeEvaluatedBean,String content,int position,int rating,int commodityId){

        toBeEvaluatedBean.setRating(rating);
        toBeEvaluatedBean.setContent(content);
        toBeEvaluatedBean.setCommodity_id(commodityId);

        mMap.put(position,toBeEvaluatedBean);
    }

    /**
     * One watcher shared by all rows. onFocusChange attaches it only while a box has focus, and it
     * writes to selectedEditTextPosition, not to a bound position.
     */
    private TextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Saving the text on the item lets a rebind of that row (getText in getView) and its
            // rating taps pick up what was typed.
            if (selectedEditTextPosition != -1)
            {

                //这个是刷新的那些内容的
                getItem(selectedEditTextPosition).setText(s.toString());

                // Null only before the first getView, which sets the callback.
                if (onClick != null){
                    onClick.onClick(s.toString());
                }
            }

        }
    };

    /**
     * Adds a watcher that measures the text with EditTextLengthHelper on every change. This
     * watcher does not cut the text itself; it only shows a toast while the measured number is
     * over length.
     */
    private void setMaxLength(EditText editText, int length) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs after the edit is applied, so num includes the new input.
                int num = MyUtil.EditTextLengthHelper.getInstance().editTextNum(editText, length);
                if (num > length) {
                    // Shown on every change while the text is over the limit, including a deletion
                    // that still leaves it over.
                    Toast.makeText(context, "限200字符，一汉字等于两字符", Toast.LENGTH_LONG).show();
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


    /**
     * Finds a row's views once per inflated row. getView stores it as the convertView's tag and
     * reads it back on reuse.
     */
    public class VH {

        ImageView item_commodity_img ;
        TextView tv_commodity_desc ;
        ImageView img_satisfied ;//满意
        ImageView  img_unsatisfied ;//不满意
        EditText  et_content ;
        RelativeLayout rlt_upload_pictures ;
        RelativeLayout rly_picker_1 ;
        ImageView   img_picker_2 ;
        ImageView img_right_up_corner_delete_1 ;
        RelativeLayout rly_picker_2 ;
        ImageView img_picker_1 ;
        ImageView img_right_up_corner_delete_2 ;

        public VH(View view) {
            item_commodity_img = (ImageView) view.findViewById(R.id.item_commodity_img);
            tv_commodity_desc = (TextView) view.findViewById(R.id.tv_commodity_desc);
            img_satisfied = (ImageView) view.findViewById(R.id.img_satisfied);//满意
            img_unsatisfied = (ImageView) view.findViewById(R.id.img_unsatisfied);//不满意

            et_content = (EditText) view.findViewById(R.id.et_content);

            rlt_upload_pictures = (RelativeLayout) view.findViewById(R.id.rlt_upload_pictures);


            rly_picker_1 = (RelativeLayout) view.findViewById(R.id.rly_picker_1);
            img_picker_2 = (ImageView) view.findViewById(R.id.img_picker_2);
            img_right_up_corner_delete_1 = (ImageView) view.findViewById(R.id.img_right_up_corner_delete_1);

            rly_picker_2 = (RelativeLayout) view.findViewById(R.id.rly_picker_2);
            img_picker_1 = (ImageView) view.findViewById(R.id.img_picker_1);
            img_right_up_corner_delete_2 = (ImageView) view.findViewById(R.id.img_right_up_corner_delete_2);
        }
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_root:
                    int position = (int) v.getTag(R.id.item_root);
                    break;
                default:
                    break;
            }
    }

    /**
     * Records the row on finger-up from the position tag set in getView. Returning false lets the
     * EditText still handle the touch, taking focus and placing the cursor.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //记录下哪个editText获取了焦点
            selectedEditTextPosition = (int) ((EditText)v).getTag();

            Log.w("MyAdapter", "clicked position: " + selectedEditTextPosition);
        }
        return false;
    }

    /**
     * Only the focused box feeds mTextWatcher, so typing changes only the selected item. The same
     * instance is added and removed, so removal finds it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.addTextChangedListener(mTextWatcher);
        } else {
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Called with the new text after mTextWatcher has stored it on the selected item.
     */
    public interface OnClick {
        void onClick(String text);
    }
}
