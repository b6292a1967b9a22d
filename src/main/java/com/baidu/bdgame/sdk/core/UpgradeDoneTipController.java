/*
 * Shows the one-button notice that an account upgrade has finished. The constructor keeps the
 * title and content, and onCreateView inflates the upgrade-done layout and finds its title,
 * content and OK views. onInitView fills the texts and makes OK call the callback.
 * OneKeyUpgradeController shows it after a successful upgrade that carries an alert, and finishes
 * the login on confirm.
 */
package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public class UpgradeDoneTipController extends ViewController {
    private TextView titleView;
    private TextView contentView;
    private TextView okView;

    private String titleText;
    private String contentText;

    private UpgradeDoneCallback callback;

    public interface UpgradeDoneCallback {
        void onConfirm();
    }

    public UpgradeDoneTipController(ViewControllerManager controllerManager, String titleText,
            String contentText) {
        super(controllerManager);

        this.titleText = titleText;
        // Literal backslash-n pairs in the content become line breaks. Null or empty content
        // leaves contentText null, and that null is what the content view receives.
        if (!TextUtils.isEmpty(contentText))
            this.contentText = contentText.replace("\\n", "\n");
    }

    @Override
    protected View onCreateView(Activity activity) {
        View contentView =
                LayoutInflater.from(activity).inflate(
                        ResourceUtil.getLayoutId(activity, "bdp_view_controller_account_tip_upgrade_done"), null);
        titleView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_title"));
        this.contentView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_content"));
        okView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_ok"));
        return contentView;
    }

    @Override
    protected void onInitView(Activity activity, View contentView) {
        titleView.setText(titleText);
        this.contentView.setText(contentText);
        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click before setCallback does nothing. The field is read on each click, so a
                // callback set later still applies.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        super.onInitView(activity, contentView);
    }

    public void setCallback(UpgradeDoneCallback callback) {
        this.callback = callback;
    }

}
