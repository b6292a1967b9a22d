/*
 * A white cover for a page: setState switches it between loading, with a spinner and a loading
 * line, and failed, with the failed line and an action button whose taps go to the
 * OnActionListener set.
 */
package com.baidu.platformsdk.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ResourceUtils;

/**
 * What the pay centre shows over a page while it loads (a spinner and a line) or after loading
 * failed (the line and an action: retry, unless a page names another).
 */
public class PayCenterLoadingView extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;

    private final ProgressBar progress;
    private final TextView message;
    private final Button action;
    private OnActionListener listener;

    public interface OnActionListener {
        void onAction();
    }

    public PayCenterLoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the cover takes the taps, so views under it get none.
        setClickable(true);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        action = new Button(context);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the action does nothing.
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
        addView(progress);
        addView(message);
        addView(action);
        // A new cover starts in the loading state.
        setState(STATE_LOADING);
    }

    public void setState(int state) {
        // Any state other than STATE_LOADING shows as failed.
        boolean loading = state == STATE_LOADING;
        progress.setVisibility(loading ? VISIBLE : GONE);
        action.setVisibility(loading ? GONE : VISIBLE);
        message.setText(ResourceUtils.getString(getContext(),
                loading ? "bdp_paycenter_loading" : "bdp_paycenter_load_failed"));
        // Each call resets the action's text to retry, so setActionText must come after setState
        // for its text to stay.
        action.setText(ResourceUtils.getString(getContext(), "bdp_paycenter_tips_retry"));
    }

    public void setActionText(String text) {
        action.setText(text);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }
}
