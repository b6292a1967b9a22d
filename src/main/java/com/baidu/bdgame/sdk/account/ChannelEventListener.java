package com.baidu.bdgame.sdk.account;

import android.content.Context;

/** Told of an account event of the platform, such as a logout from the SDK's own screens. */
public interface ChannelEventListener {
    void onChannelEvent(Context context, String event);
}
