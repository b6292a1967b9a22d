package com.baidu.bdgame.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.widget.PayCenterLoadingView;

/**
 * A page of the pay centre (the cashier): a title bar with a back key over the page's body (layout
 * bdp_paycenter_page), which the subclass fills (onCreateContent). While the pay centre loads what
 * the page shows, or after that failed, the loading view lies over the body.
 */
public abstract class PayCenterPage extends ViewController {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected PayCenterLoadingView loadingView;
    private String title;
    private TextView titleView;

    public PayCenterPage(ViewControllerManager manager, PayCenterController payCenter) {
        super(manager);
        context = manager.getContext();
        inflater = LayoutInflater.from(context);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "bdp_paycenter_page"), null);
        titleView = (TextView) view.findViewById(ResourceUtils.getId(context, "txt_title"));
        titleView.setText(title);
        view.findViewById(ResourceUtils.getId(context, "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewControllerManager().onBackPressed();
            }
        });
        loadingView = new PayCenterLoadingView(context);
        loadingView.setVisibility(View.GONE);
        ((FrameLayout) view.findViewById(ResourceUtils.getId(context, "fl_paycenter_body"))).addView(loadingView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onCreateContent((ViewGroup) view.findViewById(ResourceUtils.getId(context, "lin_paycenter_content")));
        return view;
    }

    /** Fills the body: the group holding the page's content, list and footer containers. */
    protected abstract void onCreateContent(ViewGroup container);

    /** The pay centre started loading what this page shows. */
    protected void onLoadingStarted() {
        loadingView.setState(PayCenterLoadingView.STATE_LOADING);
        loadingView.setVisibility(View.VISIBLE);
    }

    /** What the page shows is loaded. */
    protected void onLoadFinished() {
        loadingView.setVisibility(View.GONE);
    }

    /** Loading failed: 0 when trying again may help, 1 when it will not. */
    protected void onLoadFailed(int error) {
    }

    protected void showRetry(int retryPattern) {
        loadingView.setState(PayCenterLoadingView.STATE_FAILED);
        loadingView.setVisibility(View.VISIBLE);
    }
}
