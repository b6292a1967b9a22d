package com.baidu.bdgame.sdk.core;

import android.content.Context;
import android.text.TextUtils;

/** Whether a logged-in account can be logged in with again: its token names an account and has a sign. */
public class TokenValidator {

    public static boolean validate(Context context, AccountInfo user) {
        return user.getLoginParams() != null && !TextUtils.isEmpty(user.getLoginParams().getUid())
                && !TextUtils.isEmpty(user.getLoginParams().getSign());
    }
}
