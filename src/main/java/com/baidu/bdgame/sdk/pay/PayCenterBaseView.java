/*
 * Lays out a pay-center page in four steps: a content pane, a list pane, a customer service phone
 * line and a footer. Subclasses fill the panes through the three abstract fill methods. Both
 * layout ids must be set before onCreateContent runs, because it inflates them. The service number
 * is fetched until a call succeeds and is then cached in a static field that every instance
 * shares. Loading and retry states go through the inherited loadingView, whose action button calls
 * the PayCenterController to retry or to go back.
 */
package com.baidu.bdgame.sdk.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ApiCallback;
import com.baidu.bdgame.sdk.core.ConfigFetcher;
import com.baidu.bdgame.sdk.core.LogUtil;
import com.baidu.bdgame.sdk.core.ResourceUtil;
import com.baidu.bdgame.sdk.core.ResourceValueUtil;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.widget.PayCenterLoadingView;

/**
 * 支付中心基类
 */
public abstract class PayCenterBaseView extends PayCenterPage {

    /**
     * The layout resources that onCreateContent inflates; set them through the setters before the
     * content is created.
     */
    private int contentLayoutId;
    private int listLayoutId;

    private PayCenterController payCenter;
    /**
     * This static field is shared by every instance; null means no fetch has succeeded yet, so
     * each new page will try again.
     */
    private static String serviceNumber;

    public PayCenterBaseView(ViewControllerManager manager, PayCenterController payCenter) {
        super(manager, payCenter);
        this.payCenter = payCenter;
        setTitle(ResourceValueUtil.getString(context,
                "bdp_paycenter_title"));
    }

    /**
     * It receives the inflated content layout before that layout is attached to its container.
     */
    protected abstract void fillContent(ViewGroup container);

    /**
     * It receives the inflated list layout before that layout is attached to its container.
     */
    protected abstract void fillList(ViewGroup container);

    /**
     * Called last, after both panes and the phone line are in place, with the whole container.
     */
    protected abstract void fillFooter(ViewGroup container);

    public void setContentLayoutId(int id) {
        this.contentLayoutId = id;
    }

    public void setListLayoutId(int id) {
        this.listLayoutId = id;
    }

    @Override
    protected void onCreateContent(final ViewGroup container) {
        // 1.left
        LinearLayout leftContainer = (LinearLayout) container
                .findViewById(ResourceUtil.getId(context, "bdp_paycenter_layout_paycontent"));
        // The order is content, list, phone, then footer, so fillFooter sees a fully built
        // container.
        addContentView(leftContainer, container);
        // 2.right
        LinearLayout rightContainer = (LinearLayout) container
                .findViewById(ResourceUtil.getId(context, "bdp_paycenter_layout_list"));
        addListView(rightContainer, container);
        // 3.for Baidu customer service number
        setupServicePhone(container);
        // 4. fill footer
        fillFooter(container);
    }

    private void addContentView(LinearLayout container, final ViewGroup parent) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(
                contentLayoutId,
                null);
        if (contentView != null) {
            // The fill method runs before addView, so subclasses fill a view that is not yet
            // attached.
            fillContent(contentView);
            container.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void addListView(LinearLayout container, final ViewGroup parent) {
        ViewGroup listView = (ViewGroup) inflater.inflate(listLayoutId, null);
        if (listView != null) {
            fillList(listView);
            container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void setupServicePhone(final ViewGroup container) {
        View footerContainer = container
                .findViewById(ResourceUtil.getId(context, "bdp_paycenter_layout_baidu_logo"));
        final TextView servicePhone = (TextView) footerContainer
                .findViewById(ResourceUtil.getId(context, "tv_customer_number"));
        // With a cached number, the line is bound right away and its visibility is left as the
        // layout sets it.
        if (serviceNumber != null) {
            bindServicePhone(servicePhone);
        } else {
            // hidden service phone by default
            servicePhone.setVisibility(View.INVISIBLE);
            // load service number
            new ConfigFetcher().fetchServicePhone(context, new ApiCallback() {
                public void onResult(int resultCode, String resultDesc, String phoneNo) {
                    LogUtil.debug(getClass(), "getBaiduServicePhone resultCode:" + resultCode + ", phoneNo :" + phoneNo);
                    // Only code 0 stores the number in the shared cache; after a failure the line
                    // stays hidden on this page, and the next page fetches again.
                    if (resultCode == 0) {
                        serviceNumber = phoneNo;
                        bindServicePhone(servicePhone);
                        // show service phone
                        servicePhone.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResult(int resultCode, String resultDesc, Object result) {
                    // The Object overload casts the result to String and forwards it to the typed
                    // overload.
                    onResult(resultCode, resultDesc, (String) result);
                }
            });
        }
    }

    private void bindServicePhone(TextView txtServicePhone) {
        String title = ResourceValueUtil.getString(
                context,
                "bdp_paycenter_customer_service_title");
        // Only the number is highlighted, starting right after the title. For example, a
        // 6-character title and a 10-digit number give a 16-character text highlighted from 6 to
        // 16.
        ViewUtil.setHighlightText(
                txtServicePhone, title
                        + serviceNumber, ResourceValueUtil.getColor(context,
                        "bdp_color_custom_hotline"), title.length(), title.length()
                        + serviceNumber.length());
        txtServicePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast is shown when PhoneUtil.call returns false.
                if (!PhoneUtil.call(context, serviceNumber)) {
                    ViewUtil.showToast(context,
                            "bdp_paycenter_tips_invalid_callapp");
                }
            }
        });
    }

    @Override
    protected void onLoadingStarted() {
        super.onLoadingStarted();
        // The loading view changes only when the controller still reports that it is loading.
        if (payCenter.isLoading()) {
            showLoadingState();
        }
    }

    @Override
    protected void onLoadFailed(int error) {
        super.onLoadFailed(error);
        // Every load failure is sent to showRetry, with the error code used as the retry pattern.
        showRetry(error);
    }

    @Override
    protected void showRetry(int retryPattern) {
        super.showRetry(retryPattern);
        // Pattern 0 puts a retry action on the loading view, and pattern 1 puts a back action
        // there; any other value gets only the base class behaviour.
        switch (retryPattern) {
            case 0:
                showLoadingState();
                break;
            case 1:
                showBackButton();
                break;
            default:
                break;
        }
    }

    private void showLoadingState() {
        // Both helpers read the current state from the controller, so the view shows whatever
        // state the controller holds at that moment.
        loadingView.setState(payCenter.getLoadingState());
        loadingView.setOnActionListener(new PayCenterLoadingView.OnActionListener() {
            @Override
            public void onAction() {
                payCenter.retry();
            }
        });
    }

    private void showBackButton() {
        loadingView.setState(payCenter.getLoadingState());
        loadingView.setActionText(ResourceValueUtil.getString(context, "bdp_paycenter"
                + "_tips_back"));
        loadingView.setOnActionListener(new PayCenterLoadingView.OnActionListener() {
            @Override
            public void onAction() {
                payCenter.goBack();
            }
        });

    }

}
