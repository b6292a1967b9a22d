/*
 * Shows the prompt that offers an account upgrade, with an upgrade button and a give-up button
 * that each forward to UpgradeTipCallback. onCreateView must run before onInitView or
 * showUpgradeFailed, because both use the views it looks up. showUpgradeFailed replaces the texts
 * with failure strings from resources and shows the give-up row.
 */
package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public class UpgradeTipController extends ViewController {
    private TextView titleView;
    private TextView contentView;
    private TextView upgradeView;
    /**
     * showUpgradeFailed sets this row visible, so the give-up option is shown after a failed
     * upgrade.
     */
    private LinearLayout giveUpLayout;
    private TextView giveUpView;

    private String titleText;
    private String contentText;

    private UpgradeTipCallback callback;

    public interface UpgradeTipCallback {
        void onUpgrade();
        void onGiveUp();
    }

    public UpgradeTipController(ViewControllerManager controllerManager, String titleText,
            String contentText) {
        super(controllerManager);

        this.titleText = titleText;
        // Literal backslash-n pairs become line breaks. Null or empty content leaves contentText
        // null.
        if (!TextUtils.isEmpty(contentText))
            this.contentText = contentText.replace("\\n", "\n");
    }

    @Override
    protected View onCreateView(Activity activity) {
        View contentView =
                LayoutInflater.from(activity).inflate(
                        ResourceUtil.getLayoutId(activity, "bdp_view_controller_account_tip_to_upgrade"), null);
        titleView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_title"));
        this.contentView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_content"));
        upgradeView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_upgrade"));
        giveUpLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getId(activity, "lin_giveup"));
        giveUpView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "txt_giveup"));
        return contentView;
    }

    @Override
    protected void onInitView(Activity activity, View contentView) {
        titleView.setText(titleText);
        this.contentView.setText(contentText);
        // Both listeners read callback at click time, so clicks before setCallback do nothing.
        giveUpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGiveUp();
                }
            }
        });
        upgradeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUpgrade();
                }
            }
        });
        super.onInitView(activity, contentView);
    }

    /**
     * 当升级失败时调用此函数，更新提示信息
     */
    public void showUpgradeFailed() {
        // Passes string resource ids, which setText(int) resolves. The title and content given to
        // the constructor are overwritten.
        titleView.setText(ResourceUtil.getStringId(getContext(), "bdp_account_upgrade_onkey_fail_title"));
        contentView.setText(ResourceUtil.getStringId(getContext(), "bdp_account_upgrade_onkey_fail_content"));
        giveUpLayout.setVisibility(View.VISIBLE);
    }

    public void setCallback(UpgradeTipCallback callback) {
        this.callback = callback;
    }
}
