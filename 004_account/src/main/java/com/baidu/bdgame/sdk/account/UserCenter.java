package com.baidu.bdgame.sdk.account;

import android.app.AlertDialog;
import android.content.Context;

import com.baidu.bdgame.sdk.core.ResourceUtils;
import com.baidu.platformsdk.BDPlatformUser;

/** The user centre: the logged-in user's name and id. */
public class UserCenter {

    public static void show(Context context, BDPlatformUser user) {
        if (user == null) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(user.getDisplayName())
                .setMessage(ResourceUtils.formatString(context, "bdp_user_center_uid", user.getUid()))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
