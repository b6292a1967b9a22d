/*
 * Builds a vertical layout holding a WebView, a thin progress bar and a toolbar of back, forward
 * and refresh image buttons, and keeps that toolbar in step with page loads. The WebViewClient
 * callbacks flip the shared loading flag, swap the refresh icon, update the back and forward
 * buttons and show or hide the progress bar. The WebChromeClient feeds load progress into the bar
 * and passes page titles to an optional TitleListener. The refresh button reads the loading flag
 * to choose between stopping and reloading. Links starting with sms: go to the system messaging
 * screen, and downloads are handed to DownloadUtil.
 */
package com.baidu.bdgame.sdk.obf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.bdgame.sdk.account.DeviceInfo;
import com.baidu.bdgame.sdk.internal.ResourceIdUtil;

/**
 * 带后退、前进、刷新工具栏的内置浏览器视图
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserView extends LinearLayout {

    /**
     * Receives each page title the WebView reports; it is set through setTitleListener, and
     * nothing is called while it is null.
     */
    public interface TitleListener {
        void onTitleReceived(String title);
    }

    private WebView webView;

    private ProgressBar progressBar;

    private LinearLayout toolbar;

    private ImageView backButton;

    private ImageView forwardButton;

    private ImageView refreshButton;

    private TitleListener titleListener;

    /**
     * True between onPageStarted and onPageFinished; it decides whether the refresh button stops
     * or reloads.
     */
    private boolean loading;

    /**
     * Last WebView height seen by the global layout listener; it starts at -1, so the first layout
     * always counts as a change.
     */
    private int lastHeight = -1;

    public BrowserView(Activity activity) {
        super(activity);

        init(activity);
    }

    public BrowserView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);

        init(activity);
    }

    /**
     * Children are added as WebView, progress bar, then toolbar, so they stack in that order from
     * top to bottom.
     */
    private void init(Activity activity) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams;

        // Zero height with weight 1 makes the WebView take all vertical space left after the 5 px
        // progress bar and the wrap-content toolbar.
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        webView = new WebView(activity);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // setInitialScale takes a percentage, so pages open at 25 percent before the user zooms
        // with the built-in controls.
        webView.setInitialScale(25);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截 sms: 链接，跳转到短信界面
                if (url != null && url.startsWith("sms:")) {
                    // For sms:12345 the address becomes 12345 and the messaging screen opens
                    // addressed to it; returning true keeps the WebView from loading the link
                    // itself.
                    String address = url.replace("sms:", "");
                    sendSms(address, "");
                    return true;
                }

                // Any other URL keeps the default handling, so the WebView loads it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Setting the flag before the other updates puts the refresh button in stop mode
                // for the coming load and restarts the bar from zero.
                loading = true;
                refreshButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_4"));
                updateNavButtons();
                showProgress();
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing the flag returns the refresh button to reload mode, and the bar is
                // hidden once the page is done.
                loading = false;
                refreshButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_5"));
                updateNavButtons();
                hideProgress();
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the bar maximum set below.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.onTitleReceived(title);
                }
            }

        });
        // 高度变化时延迟重新布局
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new
           ViewTreeObserver.OnGlobalLayoutListener() {
           public void onGlobalLayout() {
               // Comparing with the cached height schedules one request per height change, not one
               // per layout pass: 800 to 500 schedules one, and a repeat pass at 500 does nothing.
               if (lastHeight != webView.getHeight()) {
                   lastHeight = webView.getHeight();
                   // The delayed requestLayout causes another layout pass, but the height is then
                   // unchanged, so the check above stops it from scheduling again.
                   webView.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           webView.requestLayout();
                       }
                   }, 300);
               }
           }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Padding is in pixels: 5 on three sides and 20 at the bottom.
        webView.setPadding(5, 5, 5, 20);
        addView(webView, layoutParams);

        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 5);
        // The horizontal style makes setProgress draw a determinate bar, and a maximum of 100 fits
        // the WebChromeClient progress values.
        progressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.
                setProgressDrawable(getContext().getResources().
                        getDrawable(ResourceIdUtil.getDrawableId(
                                getContext(), "bdp_web_progressbar")));
        progressBar.setMax(100);
        addView(progressBar, layoutParams);

        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toolbar = new LinearLayout(getContext());
        int margin = DeviceInfo.dpToPx(getContext(), 0);
        toolbar.setPadding(margin, margin, margin, margin);
        toolbar.setGravity(Gravity.CENTER);
        toolbar.setBackgroundResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_bg_bbs_menu"));
        addView(toolbar, layoutParams);

        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backButton = new ImageView(getContext());
        forwardButton = new ImageView(getContext());
        refreshButton = new ImageView(getContext());
        // Refresh starts with the same icon that onPageFinished sets for the idle state.
        refreshButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_5"));
        toolbar.addView(backButton, layoutParams);
        toolbar.addView(forwardButton, layoutParams);
        toolbar.addView(refreshButton, layoutParams);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is hidden before navigating, and onPageStarted shows it again if the
                // step starts a new load.
                hideProgress();
                webView.goBack();
            }
        });
        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgress();
                webView.goForward();
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag from the page callbacks turns this one button into stop while loading
                // and reload otherwise.
                if (loading) {
                    webView.stopLoading();
                } else {
                    webView.reload();
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                // Only the URL is forwarded; user agent, content type and length are dropped.
                DownloadUtil.download(getContext(), url);
            }
        });
        // A fresh WebView has no history, so both navigation buttons start disabled with their
        // disabled icons.
        updateNavButtons();
    }

    /**
     * 打开短信编辑界面
     */
    private void sendSms(String address, String content) {
        // smsto: with ACTION_SENDTO opens a composer addressed to the number; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Uri uri = Uri.parse("smsto:" + address);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        getContext().startActivity(intent);
    }

    /**
     * Returns true when a history step was taken and false when there is nothing to go back to, so
     * the caller can fall back to its own back handling.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            hideProgress();
            webView.goBack();
            return true;
        }
        return false;
    }

    private void showProgress() {
        // Resetting to zero keeps a new load from briefly showing the previous page's final
        // progress.
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Each button's enabled state and icon follow the WebView history, and this runs on every page
     * start and finish.
     */
    private void updateNavButtons() {
        if (webView.canGoBack()) {
            backButton.setEnabled(true);
            backButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_0"));
        } else {
            backButton.setEnabled(false);
            backButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_0_disable"));
        }
        if (webView.canGoForward()) {
            forwardButton.setEnabled(true);
            forwardButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_1"));
        } else {
            forwardButton.setEnabled(false);
            forwardButton.setImageResource(ResourceIdUtil.getDrawableId(getContext(), "bdp_web_menu_bbs_1_disable"));
        }
    }

    /**
     * Mode 2 gives a 36 dp toolbar and any other value gives 44 dp; the new params keep the
     * toolbar full width.
     */
    public void setToolbarMode(int mode) {
        if (mode == 2) {
            toolbar.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DeviceInfo.dpToPx(getContext(), 36)));
        } else {
            toolbar.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    DeviceInfo.dpToPx(getContext(), 44)));
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        url = WebUrlUtil.processUrl(getContext(), url);
        // The processed URL is compared with the current one, so a repeat call with the same
        // address does not reload; before any load getUrl is null and the load goes ahead.
        if (webView.getUrl() == null || !webView.getUrl().equals(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * GONE frees the toolbar's space, and the weighted WebView takes it.
     */
    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * Removes the WebView, progress bar and toolbar from this layout.
     */
    public void removeAllViews_() {
        removeAllViews();
    }
}
