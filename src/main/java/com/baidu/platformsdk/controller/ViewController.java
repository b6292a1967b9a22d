package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One page of an SDK screen, shown by its ViewControllerManager. A page makes its view once
 * (onCreateView), sets it up (onInitView), is told each time it comes to the front (onShow: animated
 * when it is opened, not when a page over it closed) and may keep the back key (handleBackPressed).
 * The pages of the parts call these hooks, and the manager, by other names too; each name leads to
 * the same hook.
 */
public class ViewController {
    private final ViewControllerManager manager;
    private View view;
    private Bundle bundle;

    public ViewController(ViewControllerManager manager) {
        this.manager = manager;
    }

    public Context getContext() {
        return manager.getActivity();
    }

    public Activity getActivity() {
        return manager.getActivity();
    }

    public ViewControllerManager getViewControllerManager() {
        return manager;
    }

    public ViewControllerManager getManager() {
        return manager;
    }

    public ViewControllerManager getViewContext() {
        return manager;
    }

    /** The bundle this page was last shown with. */
    public Bundle getBundle() {
        return bundle;
    }

    View getView() {
        if (view == null) {
            Activity activity = getActivity();
            view = onCreateView(activity);
            onInitView(activity, view);
        }
        return view;
    }

    void show(boolean animated, Bundle extra) {
        bundle = extra;
        onShow(animated, extra);
    }

    protected View onCreateView(Activity activity) {
        return createView(activity);
    }

    protected View createView(Activity activity) {
        return inflateView(activity);
    }

    protected View inflateView(Activity activity) {
        throw new IllegalStateException(getClass().getName() + " makes no view");
    }

    protected void onInitView(Activity activity, View view) {
        onViewCreated(activity, view);
    }

    protected void onViewCreated(Activity activity, View view) {
        setupViews(activity, view);
    }

    protected void setupViews(Activity activity, View view) {
        bindView(activity, view);
    }

    protected void bindView(Activity activity, View view) {
        bindListeners(activity, view);
    }

    protected void bindListeners(Activity activity, View view) {
    }

    protected void onShow(boolean animated, Bundle extra) {
    }

    /** True when the page keeps the back key; else the page is closed. */
    public boolean handleBackPressed() {
        return handleBack();
    }

    public boolean handleBack() {
        return false;
    }

    /** Opens page over this one. */
    public void openPage(ViewController page, Bundle bundle) {
        manager.openPage(page, bundle);
    }

    public void showNextFromController(ViewController page, Bundle bundle) {
        manager.openPage(page, bundle);
    }

    /** Closes this page; the page below is shown again with result. */
    public void finish(Bundle result) {
        manager.close(this, result);
    }

    public void close() {
        finish(null);
    }

    public void finishActivityFromController() {
        manager.finishActivity();
    }

    public void showLoading() {
        manager.showLoading(null);
    }

    public void showLoading(String message) {
        manager.showLoading(message);
    }

    public void loadStatusShow(int messageId) {
        manager.showLoading(getContext().getString(messageId));
    }

    public void hideLoading() {
        manager.hideLoading();
    }

    public void loadStatusHide() {
        manager.hideLoading();
    }
}
