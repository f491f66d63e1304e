/*
 * Fragment base that borrows the host BaseActivity's loading dialog and keeps its own retry
 * overlay, using BaseActivity's static add and remove helpers.
 */
package com.garmevan.fresh.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类：加载框（由所在的BaseActivity显示）和加载失败时的重试布局
 */
public class BaseFragment extends Fragment {
    /**
     * This fragment's own overlay record, separate from the host activity's.
     */
    private ViewGroup emptRoot;
    private View emptView;

    public interface OnReload {
        void onReload();
    }

    public void showLoadingDialog() {
        // Does nothing when the host is not a BaseActivity or the fragment is detached
        // (getActivity() returns null).
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public void showEmptLayout(ViewGroup root, OnReload onReload) {
        showEmptLayout(root, null, onReload);
    }

    /**
     * 在root里显示msg和重试，点击后移除并回调onReload
     */
    public void showEmptLayout(ViewGroup root, String msg, final OnReload onReload) {
        // Clears the previous overlay first; a click removes the overlay before calling onReload.
        removeEmptLayout();
        emptRoot = root;
        emptView = BaseActivity.addEmptLayout(root, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEmptLayout();
                onReload.onReload();
            }
        });
    }

    public void removeEmptLayout() {
        BaseActivity.removeEmptLayout(emptRoot, emptView);
        emptRoot = null;
        emptView = null;
    }
}
