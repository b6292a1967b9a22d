package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.bdgame.sdk.account.ActivityRequest;

import java.io.Serializable;

/**
 * Starts the screen of the pending ActivityRequest for a result, with this intent's extras, and hands
 * the result to the request's callback. A screen answers with the extras EXTRA_CODE, EXTRA_DESC and
 * EXTRA_DATA; a screen left without an answer gives CODE_CANCEL.
 */
public class AssistActivity extends Activity {
    public static final String EXTRA_CODE = "result_code";
    public static final String EXTRA_DESC = "result_desc";
    public static final String EXTRA_DATA = "result_data";
    public static final int CODE_CANCEL = -1;
    private static final int REQUEST_SCREEN = 1;
    private static ActivityRequest<?> pendingRequest;
    private ActivityRequest<?> request;

    public static void setPendingRequest(ActivityRequest<?> request) {
        pendingRequest = request;
    }

    /** The result intent a screen finishes with. */
    public static Intent result(int code, String desc, Serializable data) {
        return new Intent().putExtra(EXTRA_CODE, code).putExtra(EXTRA_DESC, desc).putExtra(EXTRA_DATA, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pendingRequest;
        pendingRequest = null;
        if (request == null) {
            finish();
            return;
        }
        Intent screen = new Intent(this, request.getActivityClass());
        screen.putExtras(getIntent());
        startActivityForResult(screen, REQUEST_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || !data.hasExtra(EXTRA_CODE)) {
            request.deliver(CODE_CANCEL, "cancelled", null);
        } else {
            request.deliver(data.getIntExtra(EXTRA_CODE, CODE_CANCEL), data.getStringExtra(EXTRA_DESC),
                    data.getSerializableExtra(EXTRA_DATA));
        }
        finish();
    }
}
