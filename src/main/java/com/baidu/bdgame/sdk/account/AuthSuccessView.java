/*
 * Shows the details of a finished real-name check and waits for the user to confirm. createView
 * inflates the layout and finds its views. bindView fills the name, ID and age lines from the
 * AuthInfo, or hides them when there is none. A click on the complete button is the only event
 * passed to the listener.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.bdgame.sdk.core.ColorUtil;
import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

public class AuthSuccessView extends ViewController implements View.OnClickListener {

    /**
     * Called when the complete button is clicked, if a listener was supplied.
     */
    public interface AuthSuccessListener {
        void onComplete();
    }

    private AuthInfo authInfo;
    private AuthSuccessListener listener;

    private ScrollView scrollView;
    private TextView nameView;
    private TextView idView;
    private TextView ageView;
    private Button completeButton;


    public AuthSuccessView(ViewControllerManager viewContext, AuthInfo authInfo, AuthSuccessListener listener) {
        super(viewContext);
        this.authInfo = authInfo;
        this.listener = listener;
    }

    @Override
    protected View createView(Activity activity) {

        // The layout and view ids are resolved from name strings at run time, so a renamed
        // resource fails only when this view is built.
        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_authenticate_success"), null);
        scrollView = (ScrollView) root.findViewById(ResourceUtils.getId(activity, "sv_view"));
        nameView = (TextView) root.findViewById(ResourceUtils.getId(activity, "txt_name"));
        idView = (TextView) root.findViewById(ResourceUtils.getId(activity, "txt_id"));
        ageView = (TextView) root.findViewById(ResourceUtils.getId(activity, "txt_age"));
        completeButton = (Button) root.findViewById(ResourceUtils.getId(activity, "btn_complete"));
        return root;
    }

    @Override
    protected void bindView(Activity activity, View root) {
        // A null authInfo hides the details with INVISIBLE, which keeps their space in the layout.
        // The complete button is wired in both cases.
        if (authInfo != null) {
            scrollView.setVisibility(View.VISIBLE);
            nameView.setText(ColorUtil.formatString(activity, "bdp_account_authenticate_success_name", authInfo.getRealName()));
            idView.setText(ColorUtil.formatString(activity, "bdp_account_authenticate_success_id", authInfo.getIdCard()));
            // An age status of exactly "1" shows the bdp_no text. Any other value, null included,
            // shows bdp_yes.
            ageView.setText(ColorUtil.formatString(activity, "bdp_account_authenticate_success_age", "1".equals(authInfo.getAgeStatus()) ? ColorUtil.getString(activity, "bdp_no") : ColorUtil.getString(activity, "bdp_yes")));
        } else {
            scrollView.setVisibility(View.INVISIBLE);
        }

        completeButton.setOnClickListener(this);
    }

    @Override
    public boolean handleBack() {
        // Returns true without calling the listener, so a back press never leads to onComplete.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored. A null listener makes the button do nothing.
        if (view == completeButton) {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
}
