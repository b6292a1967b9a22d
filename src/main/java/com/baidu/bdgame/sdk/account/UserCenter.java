package com.baidu.bdgame.sdk.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.BDPlatformUser;

/**
 * The user centre: the logged-in user's name and id, and the account jobs the SDK starts for them (a
 * guest's only job is binding the guest account). Each job keeps the SDK's own checks.
 */
public class UserCenter {
    /** The labels of a member's jobs (the titles of their screens where they have one), in the order start takes them. */
    private static final String[] JOBS = {"bdp_user_center_password", "bdp_user_center_phone_bind",
            "bdp_user_center_phone_verify", "bdp_account_visitor_bind_title_not_baidu", "bdp_order_detail_title",
            "bdp_bean_detail_title"};
    private static final String[] GUEST_JOBS = {"bdp_account_visitor_bind_title"};

    public static void show(final Context context, BDPlatformUser user) {
        if (user == null) {
            return;
        }
        final boolean guest = user.isGuest();
        String[] jobs = guest ? GUEST_JOBS : JOBS;
        String[] labels = new String[jobs.length];
        for (int i = 0; i < jobs.length; i++) {
            labels[i] = ResourceUtils.getString(context, jobs[i]);
        }
        new AlertDialog.Builder(context)
                .setTitle(ResourceUtils.formatString(context, "bdp_user_center_title", user.getDisplayName(), user.getUid()))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(context, guest ? -1 : which);
                    }
                })
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Starts a member's job by its index in JOBS, or a guest's bind for -1. */
    private static void start(Context context, int job) {
        BaiduPlatformSdk sdk = BaiduPlatformSdk.getInstance();
        switch (job) {
            case 0:
                sdk.startModifyPassword(context);
                break;
            case 1:
                sdk.startPhoneBind(context, null);
                break;
            case 2:
                sdk.startPhoneVerify(context, null);
                break;
            case 3:
                sdk.startAccountBind(context, null);
                break;
            case 4:
                sdk.showOrderDetail(context);
                break;
            case 5:
                sdk.showBeanDetail(context);
                break;
            default:
                sdk.startVisitorBind(context, null);
                break;
        }
    }
}
