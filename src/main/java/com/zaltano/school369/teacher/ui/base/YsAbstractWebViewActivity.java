/*
 * Base activity that shows a page from an intent URL in a progress web view under a top bar with a
 * back button and title. `initParams` reads the title and URL, and `initView` sets up the bar,
 * finds the views, configures the web view and then calls `initListeners`, which loads the URL.
 * Page start and finish are forwarded to empty hooks for subclasses. A load error swaps the web
 * view for an error text and sets `loadFailed`.
 */
package com.zaltano.school369.teacher.ui.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.framework.view.customview.ProgressWebView;
import com.zaltano.school369.teacher.R;

/**
 * WebView Activity基类
 */

public abstract class YsAbstractWebViewActivity extends YsActivity
{

    private static final String TAG = "YsAbstractWebViewActivity";

    /**
     * Set to this activity in `initParams`. The anonymous listeners use it as their context.
     */
    protected Activity activity;
    protected ProgressWebView webView;
    protected TextView errorTipsView;
    protected String url;
    protected String title;
    /**
     * Set to true by `onReceivedError`, which also hides the web view.
     */
    protected boolean loadFailed = false;

    @Override protected void initParams() {
        activity = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    /**
     * `initListeners` is called at the end of this method, so the URL loads only after both views
     * are found and the client is installed.
     */
    @Override protected void initView() {
        TopBarHelper.setLeftIcon(activity, R.drawable.selector_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TopBarHelper.setMenuTitle(this, title);
        TopBarHelper.hideRightButtons(this);

        errorTipsView = findViewById(R.id.tv_error_tips);
        webView = findViewById(R.id.wv_content);
        setupWebView();
        initListeners();
    }

    protected void setupWebView() {
        // JavaScript is enabled for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {

            // http and https links open inside the web view; a file link is left to the web view
            // itself, which opens it from a local page but not from a remote one; any other scheme
            // is handed to the system with ACTION_VIEW, and nothing opens when no app handles it.
            // A null url also goes that way, through Uri.parse(null).
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.loadUrl(url);
                } else if (url != null && url.startsWith("file://")) {
                    return false;
                } else {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true means the web view does not load the link itself, since each
                // remaining branch already handled it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.log(TAG, "onReceivedError...");
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.setVisibility(View.GONE);
                errorTipsView.setVisibility(View.VISIBLE);
                loadFailed = true;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.log(TAG, "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
                // Forwards the started URL to the subclass hook after logging it.
                onPageLoadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.log(TAG, "onPageFinished...");
                super.onPageFinished(view, url);
                onPageLoadFinished();
            }
        });

    }

    /**
     * Hook for subclasses, called on each page start with that page's URL. It is empty here.
     */
    protected void onPageLoadStarted(String url) {}

    protected void onPageLoadFinished() {}

    /**
     * An empty or null URL loads nothing. Otherwise the URL is passed through
     * `ScoreFormatUtil.formatUrl`, and the formatted value replaces the field before loading.
     */
    @Override protected void initListeners() {
        if (!TextUtils.isEmpty(url)) {
            url = ScoreFormatUtil.formatUrl(url);
            webView.loadUrl(url);
        }
    }

    @Override protected void initData() {}

    @Override
    public void onBackPressed() {
        // Back first walks the web view's own history, and only leaves the activity when there is
        // no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
