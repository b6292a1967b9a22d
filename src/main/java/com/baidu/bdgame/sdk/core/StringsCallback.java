/*
 * Completion callback that passes three message strings and one extra string together.
 */
package com.baidu.bdgame.sdk.core;

public interface StringsCallback {
    public void onComplete(String message1, String message2, String message3, String extra);
}
