/*
 * Pages a pre-built list of NewsFragment instances, one per category. getItem attaches the
 * category's id and type_mold as arguments to the fragment at that index. Page count and titles
 * come from the category list, so both lists must be index-aligned, and the fragment list must be
 * at least as long. clear removes every fragment this pager added to the FragmentManager, found by
 * the tag FragmentPagerAdapter gives it, and commits at once.
 */
package com.garmevan.fresh.ui.home.home_fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.garmevan.fresh.ui.home.home_fragment.tab_bean.HomeTabViewPagerBean;

import java.util.ArrayList;
import java.util.List;

public class RefreshViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private ArrayList<NewsFragment> mFragmentArrayList;
    private List<HomeTabViewPagerBean.TypeBean> type;
    private FragmentTransaction mCurTransaction = null;

    public RefreshViewPagerAdapter(FragmentManager fm, ArrayList<NewsFragment> fragmentArrayList, List<HomeTabViewPagerBean.TypeBean> type) {
        super(fm);
        this.mFragmentManager = fm;
        this.mFragmentArrayList = fragmentArrayList;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The arguments are set on the reused instance before it is returned, and must be set
        // before that fragment's state is saved.
        bundle.putString("id", type.get(position).typeId + "");
        bundle.putString("type_mold", type.get(position).typeMold);
        mFragmentArrayList.get(position).setArguments(bundle);
        return mFragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return type.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return type.get(position).title;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void clear(ViewGroup container) {
        // Lazily started. It is nulled after commit, so each clear call begins a fresh
        // transaction.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        for (int i = 0; i < mFragmentArrayList.size(); i++) {
            final long itemId = getItemId(i);

            // Rebuilds FragmentPagerAdapter's tag from the container id and item id. For example,
            // container 42 and item 1 give "android:switcher:42:1".
            String name = makeFragmentName(container.getId(), itemId);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                mCurTransaction.remove(fragment);
            }
        }
        // Runs the removals synchronously and is allowed even after the activity has saved its
        // state.
        mCurTransaction.commitNowAllowingStateLoss();
        // 已提交的事务不能再次提交
        mCurTransaction = null;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
