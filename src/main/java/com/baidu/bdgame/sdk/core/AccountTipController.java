/*
 * Shows a one-button account notice. The constructor stores the title and content, onCreateView
 * inflates the layout and finds the three text views, and onInitView fills them and makes the OK
 * button call the callback. setConfirmText and setCallback only store values. confirmText takes
 * effect only if it is set before onInitView runs, but the callback is read at click time.
 */
package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public class AccountTipController extends ViewController {
    private TextView titleView;
    private TextView contentView;
    private TextView okView;

    private String titleText;
    private String contentText;
    private String confirmText;

    private OkCallback callback;

    public interface OkCallback {
        void onConfirm();
    }

    public AccountTipController(ViewControllerManager controllerManager, String titleText,
            String contentText) {
        super(controllerManager);

        this.titleText = titleText;
        // The content arrives with literal backslash-n pairs, and each pair becomes a real line
        // break, so a\nb written with a literal backslash shows as a and b on two lines. Null or
        // empty content leaves contentText null.
        if (!TextUtils.isEmpty(contentText))
            this.contentText = contentText.replace("\\n", "\n");
    }

    @Override
    protected View onCreateView(Activity activity) {
        View contentView =
                LayoutInflater.from(activity).inflate(
                        ResourceUtil.getLayoutId(activity, "bdp_view_controller_account_tip_baidu_login"), null);
        titleView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_title"));
        this.contentView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_content"));
        okView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_ok"));
        return contentView;
    }

    @Override
    protected void onInitView(Activity activity, View contentView) {
        titleView.setText(titleText);
        this.contentView.setText(contentText);
        if (confirmText != null) {
            okView.setText(confirmText);
        }
        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks before any callback is set do nothing. The field is read on each click,
                // so a callback set after the view is built still applies.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        super.onInitView(activity, contentView);
    }

    /** The OK button's word, in place of the layout's. */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }

}
