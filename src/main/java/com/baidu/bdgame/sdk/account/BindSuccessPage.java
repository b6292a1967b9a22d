/*
 * The inflated view is kept because onShow fills it each time the page is shown. KEYS and IDS are
 * parallel arrays, so the string under the i-th key goes into the i-th text view.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/** Tells of an account bound: the title, account, tip and remark of its bundle; done ends the screen. */
public class BindSuccessPage extends ViewController {
    /**
     * Must match IDS in length and order; entry 0, bundle_key_title, fills txt_title.
     */
    private static final String[] KEYS = {"bundle_key_title", "bundle_key_account", "bundle_key_tip", "bundle_key_remark"};
    private static final String[] IDS = {"txt_title", "txt_account", "txt_tip", "txt_remark"};
    private View view;

    public BindSuccessPage(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_bind_success"), null);
        view.findViewById(ResourceUtils.getId(activity, "btn_complete")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityFromController();
            }
        });
        return view;
    }

    @Override
    protected void onShow(boolean animated, Bundle extra) {
        // A null extra skips the loop and leaves the texts as they were; a missing key gives null,
        // which clears that text.
        for (int i = 0; extra != null && i < KEYS.length; i++) {
            ((TextView) view.findViewById(ResourceUtils.getId(getContext(), IDS[i]))).setText(extra.getString(KEYS[i]));
        }
    }
}
