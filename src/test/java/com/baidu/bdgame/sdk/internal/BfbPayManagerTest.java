/*
 * Checks toUtf8 against the standard encoder across the 1-, 2-, 3- and 4-byte forms, including
 * U+07FF, the top of the two-byte range; the whole text encodes to 12 bytes.
 */
package com.baidu.bdgame.sdk.internal;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BfbPayManagerTest {

    @Test
    public void toUtf8GivesTwoBytesBelow0x800AndFourForASurrogatePair() {
        String text = "a\u00e9\u07ff\u20ac\ud83d\ude00";
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), BfbPayManager.toUtf8(text));
    }
}
