/*
 * Encrypts and decrypts with AES/CBC/PKCS5Padding, using the raw UTF-8 bytes of the caller's key
 * and a fixed IV taken from IV_STRING. The string methods convert text to UTF-8, call the byte
 * methods, and Base64-encode the result without line wrapping. Decryption reverses each step, so
 * aesDecryptString with the same key recovers the text given to aesEncryptString. All four public
 * methods go through cipherOperation, which creates a new Cipher on every call.
 */
package com.eltevo.saaswebview.utils;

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

public class AESCipher {
    /**
     * Must encode to exactly 16 bytes, the AES block size, or cipher.init throws
     * InvalidAlgorithmParameterException.
     */
    private static final String IV_STRING = "ICM3d*q5oSIgYRuH";
    private static final String charset = "UTF-8";

    /**
     * AES加密
     */
    public static String aesEncryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] byteContent = content.getBytes(charset);
        // The key bytes are used directly, with no derivation, so they must be 16, 24 or 32 bytes
        // long. For example, a 16-character ASCII key gives AES-128; other lengths make init throw
        // InvalidKeyException.
        byte[] enCodeFormat = key.getBytes(charset);

        byte[] encryptedBytes = aesEncryptBytes(byteContent, enCodeFormat);

        // NO_WRAP keeps the output on one line, matching the flag used when decoding.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String aesDecryptString(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException before any cipher
        // work.
        byte[] byteContent = Base64.decode(content, Base64.NO_WRAP);
        byte[] enCodeFormat = key.getBytes(charset);

        byte[] result = aesDecryptBytes(byteContent, enCodeFormat);

        return new String(result, charset);
    }

    /**
     * AES加密byte
     */
    public static byte[] aesEncryptBytes(byte[] bytesContent, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(bytesContent, keyBytes, Cipher.ENCRYPT_MODE);
    }

    /**
     * AES解密byte
     */
    public static byte[] aesDecryptBytes(byte[] bytesContent, byte[] keyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(bytesContent, keyBytes, Cipher.DECRYPT_MODE);
    }

    private static byte[] cipherOperation(byte[] bytesContent, byte[] keyBytes, int mode) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");

        byte[] vector_bytes = IV_STRING.getBytes(charset);
        IvParameterSpec iv = new IvParameterSpec(vector_bytes);

        // A fresh Cipher per call means no cipher state is shared between calls or threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, skey, iv);

        // PKCS5 padding rounds up to the next 16-byte block: 20 plaintext bytes give 32 ciphertext
        // bytes, which become 44 Base64 characters. A wrong key on decrypt usually surfaces here
        // as BadPaddingException.
        return cipher.doFinal(bytesContent);
    }
}
