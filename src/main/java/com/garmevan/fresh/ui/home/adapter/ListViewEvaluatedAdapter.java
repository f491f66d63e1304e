/*
 * Binds one evaluation row per commodity item: its picture and name, two rating buttons, a comment
 * box and up to two picked photo previews. setItem wires every control on each bind. Rating taps
 * and text edits update the item and, through addData, the bean stored in mMap under the row
 * position. Picked photos arrive through a static callback on ToBeEvaluatedActivity, which the
 * upload tap registers right after launching the picker, and are kept in imgMap. Both maps are
 * public and keyed by position, so an entry belongs to whatever item sits at that position.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.adapter.list.ListAdapter;
import com.garmevan.fresh.ui.home.address.activity.ToBeEvaluatedActivity;
import com.garmevan.fresh.ui.home.address.addressBean.EvaluateBean;
import com.garmevan.fresh.ui.home.address.addressBean.ToBeEvaluatedBean;
import com.garmevan.fresh.ui.home.address.imagepicker.GlideLoader;
import com.garmevan.fresh.ui.home.address.imagepicker.ImagePicker;
import com.garmevan.fresh.ui.home.util.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListViewEvaluatedAdapter extends ListAdapter<EvaluateBean.OrderCommodityListBean> {

    /**
     * Holds a rating and comment per position. A row gets an entry only after a rating tap or a
     * text change, so rows the user never touched have none.
     */
    public HashMap<Integer,ToBeEvaluatedBean> mMap ;
    /**
     * Request code for the picker launch. The chosen paths come back through the static
     * ToBeEvaluatedActivity callback, not through this adapter.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    private Context context;
    /**
     * Holds the picked paths per position. The callback's list is stored as given, and the delete
     * buttons remove entries from that same list, so the next bind shows what is left.
     */
    public HashMap<Integer, ArrayList<String>> imgMap;
    /**
     * Given to setImagePaths on every row's picker launch, so all rows open the picker from this
     * one list, not from their own picks.
     */
    private ArrayList<String> mImagePaths;
    private List<EvaluateBean.OrderCommodityListBean> list;

    public ListViewEvaluatedAdapter(Context content, ArrayList<String> mImagePaths, List<EvaluateBean.OrderCommodityListBean> list, int layoutId) {
        super(content, list, layoutId);
        mMap = new HashMap<>();
        imgMap = new HashMap<>();
        this.context = content;
        this.mImagePaths = mImagePaths;
        this.list = list;
    }


    /**
     * Views are looked up again and every listener is replaced on each bind, so the closures hold
     * this bind's item and position. Anything that must survive view reuse is kept in data, imgMap
     * or the EditText's tag.
     */
    @Override
    protected void setItem(View item, final EvaluateBean.OrderCommodityListBean data, final int position) {

        ImageView item_commodity_img = (ImageView) item.findViewById(R.id.item_commodity_img);
        TextView tv_commodity_desc = (TextView) item.findViewById(R.id.tv_commodity_desc);
        final ImageView img_satisfied = (ImageView) item.findViewById(R.id.img_satisfied);//满意
        final ImageView img_unsatisfied = (ImageView) item.findViewById(R.id.img_unsatisfied);//不满意

        EditText et_content = (EditText) item.findViewById(R.id.et_content);

        RelativeLayout rlt_upload_pictures = (RelativeLayout) item.findViewById(R.id.rlt_upload_pictures);


        final RelativeLayout rly_picker_1 = (RelativeLayout) item.findViewById(R.id.rly_picker_1);
        final ImageView img_picker_2 = (ImageView) item.findViewById(R.id.img_picker_2);
        final ImageView img_right_up_corner_delete_1 = (ImageView) item.findViewById(R.id.img_right_up_corner_delete_1);

        final RelativeLayout rly_picker_2 = (RelativeLayout) item.findViewById(R.id.rly_picker_2);
        final ImageView img_picker_1 = (ImageView) item.findViewById(R.id.img_picker_1);
        final ImageView img_right_up_corner_delete_2 = (ImageView) item.findViewById(R.id.img_right_up_corner_delete_2);

        // Previews are restored from imgMap for this position, so a reused row never shows
        // another row's pictures.
        ArrayList<String> pickedPaths = imgMap.get(position);
        // For example, ["a","b"] shows both previews and ["a"] shows only the first. A missing
        // list, an empty list or one longer than two hides both.
        int pickedCount = pickedPaths == null ? 0 : pickedPaths.size();
        rly_picker_1.setVisibility(pickedCount == 1 || pickedCount == 2 ? View.VISIBLE : View.GONE);
        rly_picker_2.setVisibility(pickedCount == 2 ? View.VISIBLE : View.GONE);
        if (pickedCount == 1 || pickedCount == 2) {
            Glide.with((Activity) context).load(pickedPaths.get(0)).apply(MyUtil.mOptions).into(img_picker_1);
        }
        if (pickedCount == 2) {
            Glide.with((Activity) context).load(pickedPaths.get(1)).apply(MyUtil.mOptions).into(img_picker_2);
        }


        // One bean per bind is shared by both rating listeners and the content watcher, so they
        // update the object that addData files under this position. A rebind makes a new bean, and
        // its next update replaces the map entry.
        final ToBeEvaluatedBean toBeEvaluatedBean = new ToBeEvaluatedBean();

        // The limit is measured by EditTextLengthHelper. Per the toast, one Chinese character
        // counts as two, so 200 allows about 100 Chinese characters. The tag is set further down on
        // the first bind, so a reused row keeps its one length watcher.
        if (et_content.getTag(R.id.et_content) == null) setMaxLength(et_content,200);
        Glide.with((Activity) context).load(data.listImg).apply(MyUtil.mOptions).into(item_commodity_img);
        tv_commodity_desc.setText(data.name);

        // Both buttons are reset first because a reused view may still show another row's choice.
        // A rating of 1 marks satisfied, 2 marks unsatisfied, and any other value, such as 0,
        // leaves both unselected.
        img_satisfied.setBackgroundResource(R.mipmap.satisfied_unselected);
        img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_unselected);

        if (data.rating==1){
            img_satisfied.setBackgroundResource(R.mipmap.satisfied_selected);
        }
        if (data.rating==2){
            img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_selected);
        }


        // The content watcher from an earlier bind is removed and the new one is added below,
        // after this call, so neither sees the restored text.
        TextWatcher oldContentWatcher = (TextWatcher) et_content.getTag(R.id.et_content);
        if (oldContentWatcher != null) {
            et_content.removeTextChangedListener(oldContentWatcher);
        }
        // This still fires the length watcher, which is never removed, so restoring an over-long
        // text shows the toast.
        et_content.setText(data.content);

        img_satisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_satisfied.setBackgroundResource(R.mipmap.satisfied_selected);
                img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_unselected);
                //这里是1代表满意  2 表示不满意
                data.rating = 1;
                // The current text is stored together with the rating. For example, typing "good"
                // and then tapping here stores rating 1 with content "good".
                addData(toBeEvaluatedBean,data.content,position,data.rating,data.commodityId);
            }
        });

        img_unsatisfied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_satisfied.setBackgroundResource(R.mipmap.satisfied_unselected);
                img_unsatisfied.setBackgroundResource(R.mipmap.unsatisfied_selected);
                data.rating = 2;
                addData(toBeEvaluatedBean,data.content,position,data.rating,data.commodityId);
            }
        });

        // Copies the full text into data.content after each edit, so the next bind of this
        // position restores it. It also refreshes the map entry with the current rating.
        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                data.content = s.toString();
                addData(toBeEvaluatedBean,data.content,position,data.rating,data.commodityId);
            }
        };
        et_content.addTextChangedListener(contentWatcher);
        // The next bind reads this tag to remove the watcher. A non-null tag also stops
        // setMaxLength from being called again.
        et_content.setTag(R.id.et_content, contentWatcher);

        img_right_up_corner_delete_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first path and hides only the first preview. For example, ["a","b"]
                // becomes ["b"]. The second preview keeps showing "b" until the next bind moves it
                // into the first slot.
                if (imgMap.get(position)!=null&&imgMap.get(position).size()>0){
                    imgMap.get(position).remove(0);
                    rly_picker_1.setVisibility(View.GONE);
                }
            }
        });

        img_right_up_corner_delete_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgMap.get(position)!=null&&imgMap.get(position).size()>0){
                    // Removes the last path, whichever slot shows it. For example, ["a","b"]
                    // becomes ["a"].
                    imgMap.get(position).remove(imgMap.get(position).size()-1);
                    rly_picker_2.setVisibility(View.GONE);
                }
            }
        });

        rlt_upload_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts the picker singleton again. Its preselection is the adapter-wide
                // mImagePaths, not this row's imgMap entry.
                ImagePicker.getInstance()
                        .setTitle("标题")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(true)//设置是否展示视频
                        .setMaxCount(2)//设置最大可选图数
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setImagePaths(mImagePaths)//保存上一次选择图片的状态，如果不需要可以忽略
                        .setImageLoader(new GlideLoader())//设置自定义图片加载器
                        .start((Activity) context, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode

                // This is a single static slot, replaced on every upload tap, so the result goes
                // to the row tapped last, using the position and preview views from its bind.
                ToBeEvaluatedActivity.setOnclickImage(new ToBeEvaluatedActivity.OnclickImage() {
                    @Override
                    public void onclickImage(ArrayList<String> list) {
                        // The list is stored before the size check, so an empty result still
                        // replaces earlier picks for this position.
                        imgMap.put(position,list);
                        if (list.size()>0){
                            // Index 0 shows only the first preview. Index 1 also shows the second.
                            // Any later index hides both. An empty list hides both previews.
                            for (int i = 0;i<list.size();i++){
                                if (i==0){
                                    rly_picker_1.setVisibility(View.VISIBLE);
                                    Glide.with((Activity) context).load(list.get(i)).apply(MyUtil.mOptions).into(img_picker_1);
                                    rly_picker_2.setVisibility(View.GONE);
                                }else if (i==1){
                                    rly_picker_2.setVisibility(View.VISIBLE);
                                    Glide.with((Activity) context).load(list.get(i)).apply(MyUtil.mOptions).into(img_picker_2);
                                }else {
                                    rly_picker_1.setVisibility(View.GONE);
                                    rly_picker_2.setVisibility(View.GONE);
                                }

                            }
                        }else {
                            rly_picker_1.setVisibility(View.GONE);
                            rly_picker_2.setVisibility(View.GONE);
                        }

                    }
                });

            }
        });

    }
    /**
     * Copies the values into the given bean and puts it under the position, replacing any earlier
     * entry for that position.
     */
    private void addData(ToBeEvaluatedBean toBeEvaluatedBean,String content,int position,int rating,int commodityId){

        toBeEvaluatedBean.setRating(rating);
        toBeEvaluatedBean.setContent(content);
        toBeEvaluatedBean.setCommodity_id(commodityId);

        mMap.put(position,toBeEvaluatedBean);
    }

    private boolean flag = false;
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
}
