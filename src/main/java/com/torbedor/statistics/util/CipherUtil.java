package com.torbedor.statistics.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) on text, with the first 8 bytes of the key; the cipher text is upper-case
 * hex, so that it can stand in a URL as it is.
 */
public class CipherUtil
{
  public static String encrypt(String plain, String key)
  {
    byte[] data = crypt(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key);
    StringBuilder hex = new StringBuilder();
    for (byte b : data) {
      hex.append(String.format("%02X", b & 0xff));
    }
    return hex.toString();
  }

  public static String decrypt(String cipherText, String key)
  {
    byte[] data = new byte[cipherText.length() / 2];
    for (int i = 0; i < data.length; i++) {
      data[i] = (byte)Integer.parseInt(cipherText.substring(2 * i, 2 * i + 2), 16);
    }
    return new String(crypt(Cipher.DECRYPT_MODE, data, key), StandardCharsets.UTF_8);
  }

  private static byte[] crypt(int mode, byte[] data, String key)
  {
    try
    {
      Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
      cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
      return cipher.doFinal(data);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("DES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
    }
  }
}
