/*
 * Adds or removes a button on the Activity's content view, depending on the flag. The tag lets a
 * later call find the button an earlier call added, so repeated calls with true add at most one
 * button and a call with false removes it. A context that is not an Activity is ignored. A tap
 * opens the user centre for the current user.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.baidu.bdgame.sdk.core.ResourceUtils;

/** The floating button on the game's screen; a tap opens the user centre. */
class FloatView {
    /**
     * This tag marks the added button, so update can find it again with findViewWithTag.
     */
    private static final String TAG = "bdp_float_view";

    static void update(Context context, boolean visible) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View shown = content.findViewWithTag(TAG);
        // A button is created only when none is shown yet, which prevents duplicates.
        if (visible && shown == null) {
            Button button = new Button(activity);
            button.setTag(TAG);
            button.setId(ResourceUtils.getId(activity, "bdp_float_view"));
            button.setText(ResourceUtils.getString(activity, "bdp_float_view"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is looked up at tap time, not when the button is added;
                    // UserCenter.show does nothing for a null user.
                    UserCenter.show(activity, BaiduPlatformSdk.getInstance().getCurrentUser(activity));
                }
            });
            content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        } else if (!visible && shown != null) {
            content.removeView(shown);
        }
    }
}
