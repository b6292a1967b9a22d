package com.baidu.bdgame.sdk.account;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog with a message, for work that keeps a screen waiting. */
public class LoadingHelper {
    private final ProgressDialog dialog;

    public LoadingHelper(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void show(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
