/*
 * AES helpers that take and return Base64 text, in ECB and CBC modes, both with PKCS5 padding.
 * Keys and IVs are the raw bytes of the given strings, so a key must be 16, 24 or 32 bytes and a
 * CBC IV 16 bytes, or cipher setup fails. Failures inside the try blocks return null instead of
 * throwing. ConfigCodec uses the CBC pair for its cypher 3 messages, with a 32-character key and a
 * 16-character IV.
 */
package com.bytedance.sdk.openadsdk.mediation.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String keyMaterial = buildKeyMaterial();

    private static String buildKeyMaterial() {
        char[] input = new char[]{};
        char[] buffer = new char[24];
        for (int i = 23; i >= 0; i--) {
            buffer[23 - i] = (char) (0xFF ^ input[i]);
        }
        return new String(buffer);
    }
    /**
     * Base64-decodes the class-level key material and drops the first two characters of the
     * decoded text.
     */
    public static String getKey() {
        byte[] data = Base64.decode(keyMaterial, Base64.DEFAULT);
        return new String(data).substring(2);
    }

    /**
     * Returns null for empty input, bad Base64, a wrong key length or a padding failure. The
     * decrypted bytes are turned into a String using the platform default charset.
     */
    public static String decryptEcb(String encoded, String key) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            byte[] cipherBytes = Base64.decode(encoded, Base64.DEFAULT);
            Key keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            return new String(plainBytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Plaintext is encoded as UTF-8 before encryption. A null plaintext or key throws inside the
     * try and yields null.
     */
    public static String encryptEcb(String plainText, String key) {
        try {
            Key keySpec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] cipherBytes = cipher.doFinal(plainText.getBytes("utf-8"));

            return Base64.encodeToString(cipherBytes, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return null;
    }

    public static String encryptCbc(String plainText, String iv, String key) {
        // The key spec is built before the try, so a null key (NullPointerException) or an empty
        // key (IllegalArgumentException) reaches the caller instead of returning null.
        Key keySpec = new SecretKeySpec(key.getBytes(), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] cipherBytes = cipher.doFinal(plainText.getBytes("utf-8"));
            return Base64.encodeToString(cipherBytes, Base64.DEFAULT);
        } catch (Throwable th) {
            th.getMessage();
        }

        return null;
    }

    /**
     * Inverse of encryptCbc: it needs the same IV and key strings that were used to encrypt. Empty
     * input returns null before any decoding.
     */
    public static String decryptCbc(String encoded, String iv, String key) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            byte[] cipherBytes = Base64.decode(encoded, Base64.DEFAULT);
            Key keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            return new String(plainBytes);
        } catch (Throwable th) {
            th.getMessage();
        }
        return null;
    }
}
