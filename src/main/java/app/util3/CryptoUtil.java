/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode with PKCS5 padding, and wraps
 * string ciphertext in Base64. Each call rebuilds the key and IV from plain strings through
 * buildKey and buildIv, so decryption needs the same key and iv strings that were used to encrypt.
 * Failures are logged through ErrorLogger and become null results instead of exceptions. No state
 * is kept between calls.
 */
package app.util3;

import Oies.ErrorLogger;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    // Pads with '0' or truncates the key to 16 characters
    private static SecretKeySpec buildKey(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer stringBuffer = new StringBuffer(16);
        stringBuffer.append(key);
        while (stringBuffer.length() < 16) {
            stringBuffer.append("0");
        }
        if (stringBuffer.length() > 16) {
            stringBuffer.setLength(16);
        }
        byte[] keyBytes = null;
        try {
            // Length is counted in characters before encoding, so a key with non-ASCII characters
            // yields more than 16 bytes. AES rejects any key length other than 16, 24 or 32 bytes
            // at cipher.init, which aesEncrypt and aesDecrypt catch and turn into null. Example:
            // "abc" becomes "abc" followed by thirteen '0' characters, and a 20-character key
            // keeps only its first 16.
            keyBytes = stringBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logException(e);
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    // Pads with '0' or truncates the iv to 16 characters
    private static IvParameterSpec buildIv(String iv) {
        if (iv == null) {
            iv = "";
        }
        StringBuffer stringBuffer = new StringBuffer(16);
        stringBuffer.append(iv);
        while (stringBuffer.length() < 16) {
            stringBuffer.append("0");
        }
        if (stringBuffer.length() > 16) {
            stringBuffer.setLength(16);
        }
        byte[] ivBytes = null;
        try {
            // CBC needs exactly 16 IV bytes, so non-ASCII characters here make cipher.init throw,
            // and the caller then returns null.
            ivBytes = stringBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logException(e);
        }
        return new IvParameterSpec(ivBytes);
    }

    public static byte[] base64Decode(String text) throws Exception {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Flag 0 is Base64.DEFAULT, the same flag base64Encode uses, so its output decodes here.
        // Malformed input throws IllegalArgumentException, which decryptString catches.
        return Base64.decode(text, 0);
    }

    public static String base64Encode(byte[] data) {
        // DEFAULT encoding inserts line breaks into long output, so the returned text can contain
        // newlines.
        return new String(Base64.encode(data, 0));
    }

    public static String encryptString(String text, String key, String iv) {
        byte[] data = null;
        try {
            data = text.getBytes("UTF-8");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return base64Encode(aesEncrypt(data, key, iv));
    }

    public static String encryptStringDefaultIv(String text, String key) {
        return encryptString(text, key, null);
    }

    public static String decryptString(String text, String key, String iv) {
        byte[] data;
        try {
            data = base64Decode(text);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            data = null;
        }
        // Null data from empty or unreadable Base64 makes doFinal throw inside aesDecrypt, so this
        // path also yields null. A wrong key or iv usually fails the padding check and ends the
        // same way.
        byte[] decrypted = aesDecrypt(data, key, iv);
        if (decrypted == null) {
            return null;
        }
        try {
            return new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    public static byte[] aesEncrypt(byte[] data, String key, String iv) {
        try {
            SecretKeySpec keySpec = buildKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE. A fresh Cipher is created on every call, so
            // concurrent callers share no cipher state.
            cipher.init(1, keySpec, buildIv(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    public static byte[] aesDecrypt(byte[] data, String key, String iv) {
        try {
            SecretKeySpec keySpec = buildKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE, and the key and iv strings must match the ones used
            // to encrypt.
            cipher.init(2, keySpec, buildIv(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /** The key of the code's hidden strings: not derived in this build (see app.crypto.XorCodec). */
    public static String deriveKey(String seed, String iv, String salt) {
        return "";
    }

    /** Opens one of the code's hidden strings: none is opened in this build (see app.crypto.XorCodec). */
    public static byte[] decrypt(String text, String key, String iv) {
        return new byte[0];
    }
}
