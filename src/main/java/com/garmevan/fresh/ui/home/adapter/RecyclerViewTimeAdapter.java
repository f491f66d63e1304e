/*
 * Shows a list of appointment time names as text rows and highlights one of them by font size. The
 * row at position dateSign starts large; tapping any row makes it large, shrinks every other
 * collected row and then reports the tapped position to the registered OnClick listener.
 */
package com.garmevan.fresh.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.home.address.addressBean.DateAndTimeBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerViewTimeAdapter extends BaseQuickAdapter<DateAndTimeBean.AppointTimeBean, BaseViewHolder> {
    private final Context context;
    private OnClick onClick;
    /**
     * Collects every time TextView bound in convert; isSelect walks this list to restyle all rows
     * against the tapped one.
     */
    private ArrayList<TextView> list=new ArrayList<>();
    /**
     * Layout position that gets the 16sp highlight when bound; e.g. with dateSign 2, the third row
     * shows at 16 and the others at 12.
     */
    private int dateSign;
    public RecyclerViewTimeAdapter(Context context,int layout, @Nullable List<DateAndTimeBean.AppointTimeBean> data,int dateSign) {
        super(layout, data);
        this.context=context;
        this.dateSign=dateSign;
    }


    @Override
    protected void convert(@NotNull final BaseViewHolder baseViewHolder, DateAndTimeBean.AppointTimeBean appointTimeBean) {
        final TextView tv_time=baseViewHolder.findView(R.id.tv_time);
        tv_time.setText(appointTimeBean.name);
        list.add(tv_time);

        if (dateSign==baseViewHolder.getLayoutPosition()){
            tv_time.setTextSize(16);
        }else {
            tv_time.setTextSize(12);
        }

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is restyled before the listener runs, so the highlight has already
                // moved when the callback sees the new position.
                dateSign=baseViewHolder.getLayoutPosition();
                isSelect(tv_time);
                if (onClick!=null){
                    onClick.onClick(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnClick{
        void onClick(int postion);
    }

    public void setOnClick(OnClick onClick){
        this.onClick=onClick;
    }

    /**
     * Compares each collected TextView with the tapped one: the match gets size 16, all the rest
     * get 12, so at most one collected view stays enlarged.
     */
    private void isSelect(TextView view)
    {
        Iterator<TextView> it=list.iterator();
        while (it.hasNext()){
            TextView textView= it.next();
            if (textView.equals(view)){
                textView.setTextSize(16);
            }else {
                textView.setTextSize(12);
            }
        }
    }


}
