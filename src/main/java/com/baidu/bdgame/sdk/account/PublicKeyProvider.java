/*
 * Builds an RSA public key from a hex modulus, using the one saved through KeyStorage or, when
 * none is saved, the built-in one, combined with a fixed exponent. The result is cached in the
 * field. resetKey saves a new modulus and drops the cache so the next getPublicKey rebuilds it.
 */
package com.baidu.bdgame.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import java.security.interfaces.RSAPublicKey;

public class PublicKeyProvider {
    private final static String publicExponent = "10001";
    private final static String publicModulus = "B38B9F5D42DEF0BDEF067D3009B1E92475E130399C9D"
            + "C7CC31F0361D6581D0245CB3AE5664D9337D9370C5CC842D9362F4F51A259DDF928080457A"
            + "40E682A2BB"; //fallback when no key is stored
    /**
     * Null until the first getPublicKey and again after resetKey; access is not synchronized.
     */
    private RSAPublicKey publicKey;

    public RSAPublicKey getPublicKey(Context context) {
        if (publicKey != null) {
            return publicKey;
        }

        String key = readStoredKey(context);
        // A null or empty stored value both fall back to the built-in modulus.
        if (TextUtils.isEmpty(key)) {
            key = publicModulus;
        }
        publicKey = RsaKeyFactory.createPublicKey(key, publicExponent);
        return publicKey;
    }

    public void resetKey(Context context, String hexKey) {
        // Clearing the cache before saving ensures the next call reads the new key from storage
        // instead of the old cached one.
        publicKey = null;
        KeyStorage.saveKey(context, hexKey);
    }

    private static String readStoredKey(Context context) {
        return KeyStorage.loadKey(context);
    }
}
