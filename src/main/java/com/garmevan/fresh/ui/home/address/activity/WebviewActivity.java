/*
 * Shows a web page, whose address and optional title arrive as intent extras, in an in-app WebView
 * under a title bar. onCreate picks the first title and shows a loading dialog. It then installs a
 * client that keeps http and https links in the view and passes other schemes to the system,
 * configures the settings and loads the URL. When a page finishes, the dialog and placeholder are
 * hidden and the page's own title goes in the bar. The title bar back button and the system back
 * key both step back through WebView history before closing.
 */
package com.garmevan.fresh.ui.home.address.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.garmevan.fresh.R;
import com.garmevan.fresh.ui.base.BaseActivity;
import com.garmevan.fresh.ui.home.util.WebViewTitleUtil;
import com.garmevan.fresh.ui.widget.TitleBarView;

/**
 * webview
 */
public class WebviewActivity extends BaseActivity {
    private RelativeLayout rlt_default_page;
    private WebView web_view;
    private TitleBarView tv_title_bar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        rlt_default_page = findViewById(R.id.rlt_default_page);
        tv_title_bar = findViewById(R.id.tv_title_bar);
        web_view = findViewById(R.id.web_view);

        tv_title_bar.setLeftVisible(true);
        tv_title_bar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onBackPressed: pop one history entry while there is one, otherwise
                // leave the activity.
                if (web_view != null && web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
            }
        });
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // A missing or empty "title" extra falls back to the shared default title; either title is
        // replaced by the page title once loading finishes.
        if (title == null || title.equals("")) {
            tv_title_bar.setTitle(WebViewTitleUtil.homePageCommodityList);
        } else {
            tv_title_bar.setTitle(title);
        }

        // Dismissed only in onPageFinished, so the dialog stays up until the first page completes.
        showLoadingDialog();
        WebViewClient webViewClient = new WebViewClient() {

            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any scheme other than http or https, for example a tel: link, is handed to
                    // whatever app handles it, and the WebView does not load it.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector makes the system resolve the intent only
                        // by its action, category and data.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If the handoff throws, returning false lets the WebView attempt the URL
                    // itself.
                    return false;
                }
                // http and https links load into this same view instead of an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                return;
            }

            @Override
            public void onPageStarted(WebView view, String url, final Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                // Hides the placeholder layout and overwrites the bar with the page's document
                // title, so an intent-supplied title lasts only until the first load completes.
                rlt_default_page.setVisibility(View.GONE);
                tv_title_bar.setTitle(view.getTitle());
            }
        };
        web_view.setWebViewClient(webViewClient);
        WebSettings settings = web_view.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //设置是否启用文件权限的api
        settings.setAllowFileAccess(true);
        // Local file access stays on, but pages loaded from file URLs cannot read other files or
        // reach other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(true);
        //启动 html5 DOM storage API
        settings.setDomStorageEnabled(true);
        //启用数据库存储 API
        settings.setDatabaseEnabled(true);
        //缩放比例适应屏幕
        settings.setUseWideViewPort(true);
        // Fixing text zoom at 100 percent keeps the system font size from scaling page text.
        settings.setTextZoom(100);
        //setLoadWithOverviewMode和setUserWideViewport用于设置webview看到的是该页面的概览而不是一个窄视图 放大缩小
        settings.setLoadWithOverviewMode(true);
        //铺满屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Loading comes after the client and settings are in place, so the first request already
        // uses them.
        web_view.loadUrl(url);
        web_view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // 使用系统浏览器进行下载
                downloadByBrowser(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (web_view != null && web_view.canGoBack()) {
            web_view.goBack();
        } else {
            finish();
        }
    }

    /**
     * Nothing is downloaded in the app; the download URL is opened as a browsable VIEW intent for
     * an outside app, such as the system browser, to handle.
     */
    private void downloadByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }
}
