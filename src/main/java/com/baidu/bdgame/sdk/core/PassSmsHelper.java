package com.baidu.bdgame.sdk.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.SapiResult;

import java.util.UUID;

/**
 * The one-key upgrade's SMS: the device sends a text made for the upgrade to the passport's SMS
 * number, and the passport, once the SMS is in, logs the sending phone in; the status query then
 * answers 0 with that session's BDUSS, or -100 while the SMS is not in yet.
 */
public class PassSmsHelper {
    /** Broadcast with the send result of the upgrade SMS. */
    public static final String ACTION_SMS_SENT = "com.baidu.bdgame.sdk.core.UPGRADE_SMS_SENT";
    private static final String PASSPORT_SMS_NUMBER = "1069000588";
    private static final PassSmsHelper instance = new PassSmsHelper();

    public static PassSmsHelper getInstance() {
        return instance;
    }

    /** A new text, unique to one upgrade. */
    public static String createSmsContent() {
        return "BDG" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void sendSms(Activity activity, String content) {
        Intent sent = new Intent(ACTION_SMS_SENT).setPackage(activity.getPackageName());
        SmsManager.getDefault().sendTextMessage(PASSPORT_SMS_NUMBER, null, content,
                PendingIntent.getBroadcast(activity, 0, sent, PendingIntent.FLAG_IMMUTABLE), null);
    }

    public void queryUpgradeStatus(final UpgradeStatusCallback callback, String content) {
        SapiAccountManager.getInstance().getAccountService().getSmsLoginStatus(new SapiCallback<SapiResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(SapiResult result) {
                callback.deliver(0, result.getResultMsg(),
                        new UpgradeStatus(SapiAccountManager.getInstance().getSession("bduss")));
            }

            @Override
            public void onFailure(SapiResult result) {
                callback.deliver(result.getResultCode(), result.getResultMsg(), null);
            }
        }, content);
    }
}
