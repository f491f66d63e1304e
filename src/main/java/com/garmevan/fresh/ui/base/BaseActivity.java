/*
 * Base page that owns one reusable loading dialog and at most one "load failed, tap to reload"
 * overlay. The overlay hides the root's children and records their visibility, and removing it
 * restores them. The static helpers are shared with BaseFragment.
 */
package com.garmevan.fresh.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garmevan.fresh.R;

/**
 * 页面基类：加载框和加载失败时的重试布局
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created on first show and reused; also dismissed in onDestroy.
     */
    private Dialog loadingDialog;
    /**
     * Root and overlay of the current retry layout; both are null when none is shown.
     */
    private ViewGroup emptRoot;
    private View emptView;

    public interface OnReload {
        void onReload();
    }

    public void showLoadingDialog() {
        // Skips showing a dialog for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Touches outside do not close it; the dialog stays until dismissLoadingDialog.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 没有加载框在显示时什么也不做
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 在root里显示加载失败的布局，点击后移除并回调onReload
     */
    public void showEmptLayout(ViewGroup root, final OnReload onReload) {
        // Any earlier overlay is removed first, so at most one is shown at a time.
        removeEmptLayout();
        emptRoot = root;
        emptView = addEmptLayout(root, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removed before onReload runs, so the reload may show a new overlay.
                removeEmptLayout();
                onReload.onReload();
            }
        });
    }

    public void removeEmptLayout() {
        removeEmptLayout(emptRoot, emptView);
        emptRoot = null;
        emptView = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * 隐藏root原有的子View（记下原来的可见性），铺上一个提示文字，点击重试
     */
    static View addEmptLayout(ViewGroup root, String msg, View.OnClickListener onClick) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Each child's visibility is saved in a view tag before it is hidden. VISIBLE and
            // INVISIBLE children both become GONE and later return to VISIBLE and INVISIBLE.
            child.setTag(R.id.empt_visibility, child.getVisibility());
            child.setVisibility(View.GONE);
        }
        TextView view = new TextView(root.getContext());
        // A null or empty msg shows the default "加载失败" line above the reload hint.
        view.setText((msg == null || msg.isEmpty() ? "加载失败" : msg) + "\n点击重新加载");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(onClick);
        // Added after the loop, so the overlay itself is not hidden; it fills the root.
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    static void removeEmptLayout(ViewGroup root, View emptView) {
        if (root == null || emptView == null) {
            return;
        }
        // Only children that carry the saved Integer tag are restored and have the tag cleared.
        // Views added while the overlay was shown keep their own visibility.
        root.removeView(emptView);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            Object visibility = child.getTag(R.id.empt_visibility);
            if (visibility instanceof Integer) {
                child.setVisibility((Integer) visibility);
                child.setTag(R.id.empt_visibility, null);
            }
        }
    }
}
