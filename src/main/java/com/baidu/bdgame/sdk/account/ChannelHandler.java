package com.baidu.bdgame.sdk.account;

import android.content.Context;

/** The game's handler of a channel event; it gets the adapter to act through. */
public interface ChannelHandler {
    void handle(Context context, ChannelControl adapter);
}
