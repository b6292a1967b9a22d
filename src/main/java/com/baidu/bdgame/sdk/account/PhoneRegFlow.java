/*
 * Shows the phone registration form: a phone number field, a code field, and buttons to send the
 * code, register and go back. The page checks nothing itself; each button hands trimmed text to
 * the ActionListener, which does the sending, validating and navigation. Both the back icon and
 * the system back go to onBack. The fields are set in onCreateView, so resetForm needs the view
 * created first.
 */
package com.baidu.bdgame.sdk.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

/** The phone registration page: a phone number, the code sent to it, and back. Its actions go to the listener. */
public class PhoneRegFlow extends ViewController {

    /**
     * The listener makes every decision the page needs, and the page only collects input.
     */
    public interface ActionListener {
        void onSendRegCode(String phoneNo);

        void onRegister(String phoneNo, String regCode);

        void onBack();
    }

    private final ActionListener listener;
    private EditText phoneEdit;
    private EditText codeEdit;

    public PhoneRegFlow(ViewControllerManager manager, ActionListener listener) {
        super(manager);
        this.listener = listener;
    }

    @Override
    protected View onCreateView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(
                ResourceUtils.getLayoutId(activity, "bdp_view_controller_account_phonereg"), null);
        phoneEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_phone"));
        codeEdit = (EditText) view.findViewById(ResourceUtils.getId(activity, "edt_verifycode"));
        view.findViewById(ResourceUtils.getId(activity, "btn_get_verifycode")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number is passed, trimmed, and it may be empty.
                listener.onSendRegCode(phoneEdit.getText().toString().trim());
            }
        });
        view.findViewById(ResourceUtils.getId(activity, "btn_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, and neither is checked for being empty.
                listener.onRegister(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
            }
        });
        view.findViewById(ResourceUtils.getId(activity, "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        return view;
    }

    @Override
    public boolean handleBack() {
        // System back is handed to the same listener call as the back icon, and true is returned.
        listener.onBack();
        return true;
    }

    /** Empties the code, for a number that has to be entered again. */
    public void resetForm() {
        // Only the code field is cleared; the phone number field keeps its text.
        codeEdit.setText("");
    }
}
