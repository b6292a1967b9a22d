/*
 * Encrypts and decrypts byte arrays with AES in CBC mode and PKCS5 padding, and generates random
 * AES keys. Each call builds its own Cipher, so calls share no state. The Raw methods take one
 * byte key and reuse its first 16 bytes as the IV. The WithKey methods UTF-8 encode a string key
 * and pass it to them, so encryptAesWithKey output can also be read by decryptAesRaw given the
 * same bytes.
 */
package com.baidu.bdgame.sdk.account;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密
 * 
 */
public class AesCipher {

    public static final String UTF8_NAME = "utf-8";

    // the first argument is used as the IV, the second as the AES key
    public static byte[] encryptAes(String iv, String key, byte[] plainData) throws IllegalBlockSizeException, BadPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
        // key.getBytes() and iv.getBytes() use the platform default charset. init throws
        // InvalidKeyException unless the key bytes number 16, 24 or 32, and
        // InvalidAlgorithmParameterException unless the IV has exactly 16.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));

        // PKCS5 always adds at least one byte of padding, so 20 input bytes give 32 output bytes,
        // and 16 input bytes give 32 as well.
        return cipher.doFinal(plainData);
    }

    // the first argument is used as the IV, the second as the AES key
    public static byte[] decryptAes(String iv, String key, byte[] plainData) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));

        // Input whose length is not a multiple of 16 raises IllegalBlockSizeException.
        return cipher.doFinal(plainData);
    }

    /**
     * AES加密；iv从key拷贝
     * 
     * @param key
     *            源密钥
     * @param plainData
     *            明文
     * @return 密文
     */
    public static byte[] encryptAesRaw(byte[] key, byte[] plainData) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A key shorter than 16 bytes makes arraycopy throw ArrayIndexOutOfBoundsException; for a
        // 32-byte key only bytes 0 to 15 become the IV.
        byte[] iv = new byte[16];
        System.arraycopy(key, 0, iv, 0, 16);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(plainData);
    }

    /**
     * AES解密；iv从key拷贝
     * 
     * @param key
     *            源密钥
     * @param encryptedData
     *            密文
     * @return 明文
     */
    public static byte[] decryptAesRaw(byte[] key, byte[] encryptedData) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Deriving the IV the same way as encryptAesRaw is what lets the key alone decrypt that
        // method's output.
        byte[] iv = new byte[16];
        System.arraycopy(key, 0, iv, 0, 16);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        return cipher.doFinal(encryptedData);
    }

    /**
     * AES加密
     * 
     * @param key
     *            源密钥的字符串形式
     * @param plainData
     *            明文
     * @return 密文
     */
    public static byte[] encryptAesWithKey(String key, byte[] plainData) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException {
        // The UTF-8 byte count, not the character count, must be 16, 24 or 32; a 16-character
        // ASCII string gives AES-128.
        return encryptAesRaw(key.getBytes(UTF8_NAME), plainData);
    }

    /**
     * AES解密
     * 
     * @param key
     *            源密钥的字符串形式
     * @param encryptedData
     *            密文
     * @return 明文
     */
    public static byte[] decryptAesWithKey(String key, byte[] encryptedData) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return decryptAesRaw(key.getBytes(UTF8_NAME), encryptedData);
    }

    /**
     * 生成16字节AES密钥
     * 
     * @return bytes方式AES密钥
     */
    public static byte[] generateAesKey() {
        byte[] bytes = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // 128 bits, so getEncoded returns 16 bytes, which is enough for the Raw methods'
            // 16-byte IV copy.
            kgen.init(128);
            SecretKey skey = kgen.generateKey();
            bytes = skey.getEncoded();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null instead of throwing, so callers must check the result.
            return null;
        }

        return bytes;
    }

}
