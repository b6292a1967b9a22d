package com.baidu.bdgame.sdk.account;

/** What a channel adapter lets the game do: exit, switch its callbacks on or off, name the channel. */
public interface ChannelControl {
    void exit();

    void setCallbackEnabled(boolean enabled);

    String getChannelId();
}
