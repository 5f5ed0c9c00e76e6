/*
 * Encrypts and decrypts byte arrays with single DES in ECB mode without padding, using either a
 * key the caller passes or the class's static key, which is filled once in the static block. With
 * NoPadding the input length must be a multiple of 8 bytes, or doFinal throws. bytesToHexString
 * formats bytes for logs as a bracketed, comma-separated list of two-digit hex values.
 */
package com.p2p.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES
{
  static byte[] key;

  public static byte[] des(byte[] input, int flag)
    throws Exception
  {
    // Flag 0 encrypts; any other value decrypts, and both use the shared static key.
    if (flag == 0) {
      return desEncrypt(input, key);
    }
    return desDecrypt(input, key);
  }

  public static byte[] desDecrypt(byte[] source, byte[] key)
    throws GeneralSecurityException, UnsupportedEncodingException
  {
    SecretKeySpec dks = new SecretKeySpec(key, "DES");
    Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, dks);
    return cipher.doFinal(source);
  }

  public static byte[] desEncrypt(byte[] source, byte[] key)
    throws GeneralSecurityException, UnsupportedEncodingException
  {
    SecretKeySpec dks = new SecretKeySpec(key, "DES");
    Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, dks);
    return cipher.doFinal(source);
  }

  public static String bytesToHexString(byte[] src)
  {
    StringBuilder stringBuilder = new StringBuilder("");
    stringBuilder.append("[");
    // Null or empty input returns null, not "[]".
    if ((src == null) || (src.length <= 0)) {
      return null;
    }
    for (int i = 0; i < src.length; i++) {
      int v = src[i] & 0xFF;
      String hv = Integer.toHexString(v);
      // Pads single hex digits, so {10, -1} becomes "[0a, ff]".
      if (hv.length() < 2) {
        stringBuilder.append(0);
      }
      stringBuilder.append(hv);
      if (i != src.length - 1) {
        stringBuilder.append(", ");
      }
    }
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Runs when the class loads, so key is set before des can use it.
   */
  static
  {
    // 8-byte DES key (placeholder)
    byte[] keyBytes = new byte[8];
    keyBytes[0] = 0;
    keyBytes[1] = 0;
    keyBytes[2] = 0;
    keyBytes[3] = 0;
    keyBytes[4] = 0;
    keyBytes[5] = 0;
    keyBytes[6] = 0;
    keyBytes[7] = 0;
    key = keyBytes;
  }
}
