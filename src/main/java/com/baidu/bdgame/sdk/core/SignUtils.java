/*
 * sign returns the 32-byte HMAC-SHA256 of data under key.
 */
package com.baidu.bdgame.sdk.core;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs data with a request key: HMAC-SHA256. */
public class SignUtils {

    public static byte[] sign(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            // A missing algorithm or a rejected key, such as a null one, comes out as an unchecked
            // IllegalStateException.
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
