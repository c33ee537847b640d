/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using the password bytes directly
 * as the key and a fixed IV taken from a constant. The string methods convert between UTF-8 text
 * and Base64 without line breaks, then delegate to the byte methods, and both byte methods route
 * into cipherOperation with the matching mode. Each call builds a new Cipher, so no state is
 * shared between calls.
 */
package com.eltevo.saaswebview.utiletool;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: AES加密/解密
 */
public class AESCipher {

  /**
   * Its UTF-8 bytes form the IV, so the string must stay exactly 16 bytes long to match the AES
   * block size.
   */
  private static final String IV_STRING = "ICM3d*q5oSIgYRuH";
  private static final String charset = "UTF-8";
  /**
   * aesEncryptString:AES加密 <br/>
   *
   * @param content 待加密内容
   * @param password 加密密码
   * @return String
   */
  public static String aesEncryptString(String content, String password)
      throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {
    // The password is UTF-8 encoded and used as the raw key, so it must be 16, 24 or 32 bytes
    // long; any other length makes cipher init throw InvalidKeyException.
    byte[] encryptResult = aesEncryptBytes(content.getBytes(charset), password.getBytes(charset));
    String encryptResultStr = Base64.encodeToString(encryptResult, Base64.NO_WRAP);
    return encryptResultStr;
  }

  /**
   * aesDecryptString:AES解密 <br/>
   *
   * @param content 解密内容
   * @param password 解密密码
   * @return String
   */
  public static String aesDecryptString(String content, String password)
      throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {
    // Input must be Base64 of the kind aesEncryptString produces; a wrong password usually
    // surfaces as BadPaddingException rather than as garbage text.
    byte[] decodeResult = Base64.decode(content, Base64.NO_WRAP);
    byte[] DecryptResult = aesDecryptBytes(decodeResult, password.getBytes(charset));
    return new String(DecryptResult, charset);
  }

  /**
   * aesEncryptBytes:AES加密 <br/>
   *
   * @param content 加密内容
   * @param password 加密密码
   * @return
   */
  public static byte[] aesEncryptBytes(byte[] content, byte[] password)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {
    return cipherOperation(content, password, Cipher.ENCRYPT_MODE);
  }

  /**
   * aesDecryptByte:AES解密 <br/>
   *
   * @param content 解密内容
   * @param password 解密密码
   * @return
   */
  public static byte[] aesDecryptBytes(byte[] content, byte[] password)
      throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
      InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
      UnsupportedEncodingException {
    return cipherOperation(content, password, Cipher.DECRYPT_MODE);
  }

  private static byte[] cipherOperation(byte[] content, byte[] password, int mode)
      throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
      InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
      BadPaddingException {
    SecretKeySpec secretKeySpec = new SecretKeySpec(password, "AES");
    byte[] iv = IV_STRING.getBytes(charset);
    IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

    // PKCS5 padding always adds between 1 and 16 bytes up to a multiple of 16; for example, 20
    // plaintext bytes encrypt to 32, and exactly 16 bytes also encrypt to 32.
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(mode, secretKeySpec, ivParameterSpec);
    byte[] result = cipher.doFinal(content);
    return result;
  }
}
