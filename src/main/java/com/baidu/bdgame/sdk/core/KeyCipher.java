/*
 * Encrypts text with AES under a key fixed when the object is built, passing both to
 * AesCipher.encryptAesRaw. newKey asks AesCipher for a fresh key but does not store it, so a
 * caller that wants to use that key builds a new KeyCipher with it.
 */
package com.baidu.bdgame.sdk.core;

import com.baidu.bdgame.sdk.account.AesCipher;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/** AES with a request key (see AesCipher.encryptAesRaw): makes keys and encrypts text with one. */
public class KeyCipher {
    private final byte[] key;

    public KeyCipher() {
        this(null);
    }

    public KeyCipher(byte[] key) {
        this.key = key;
    }

    public byte[] newKey() {
        return AesCipher.generateAesKey();
    }

    public byte[] encrypt(String text) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        // The text is encoded as UTF-8, so the bytes that get encrypted do not depend on the
        // device's default charset.
        return AesCipher.encryptAesRaw(key, text.getBytes(StandardCharsets.UTF_8));
    }
}
