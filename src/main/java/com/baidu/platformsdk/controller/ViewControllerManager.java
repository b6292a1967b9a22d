package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.baidu.platformsdk.AssistActivity;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The pages of one SDK screen, in its Activity: the top page's view fills the screen. A page opened
 * over another goes back to it when it closes; a page shown in place of the top one replaces it. When
 * the last page closes, the Activity finishes; showResult finishes it with a result for
 * AssistActivity.
 */
public class ViewControllerManager {
    private final Activity activity;
    private final FrameLayout container;
    private final Deque<ViewController> pages = new ArrayDeque<ViewController>();
    private ProgressDialog loading;

    public ViewControllerManager(Activity activity) {
        this.activity = activity;
        this.container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    private void showTop(boolean animated, Bundle extra) {
        ViewController top = pages.peek();
        container.removeAllViews();
        container.addView(top.getView());
        top.show(animated, extra);
    }

    /** Opens page over the top page. */
    public void openPage(ViewController page, Bundle bundle) {
        pages.push(page);
        showTop(true, bundle);
    }

    /** Shows page in place of the top page. */
    public void showPage(ViewController page, Bundle bundle) {
        if (!pages.isEmpty()) {
            pages.pop();
        }
        openPage(page, bundle);
    }

    public void showNextWithoutStack(ViewController page, Bundle bundle) {
        showPage(page, bundle);
    }

    /** Closes page; the page under it comes back with result. A page not shown (yet) is only dropped. */
    void close(ViewController page, Bundle result) {
        boolean top = page == pages.peek();
        pages.remove(page);
        if (pages.isEmpty()) {
            finishActivity();
        } else if (top) {
            showTop(false, result);
        }
    }

    /** The back key: the top page may keep it, else it closes. */
    public void onBackPressed() {
        ViewController top = pages.peek();
        if (top != null && !top.handleBackPressed()) {
            top.close();
        }
    }

    public void finishActivity() {
        hideLoading();
        activity.finish();
    }

    /** The result the screen gives whoever started it, when it finishes. */
    public void setResult(int code, String desc, Object data) {
        activity.setResult(Activity.RESULT_OK, AssistActivity.result(code, desc, (Serializable) data));
    }

    /** Ends the screen with this result for whoever started it. */
    public void showResult(int code, String desc, Object data) {
        setResult(code, desc, data);
        finishActivity();
    }

    public void setFinishActivityCallbackResult(int code, String desc, Object data) {
        showResult(code, desc, data);
    }

    public void hideSoftInput() {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(container.getWindowToken(), 0);
    }

    /** A page's own content changed its page: the keyboard of the old one goes. */
    public void notifyPageChanged() {
        hideSoftInput();
    }

    public void showLoading(String message) {
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCancelable(false);
        }
        loading.setMessage(message);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
