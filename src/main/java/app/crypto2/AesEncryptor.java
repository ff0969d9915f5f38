/*
 * Encrypts a UTF-8 string with AES in GCM mode under the caller's key, using a fresh 12-byte nonce
 * for each call, and returns the nonce first and the cipher text second, both as Base64 strings.
 * To decrypt, pass the decoded nonce to AesGcmUtils.createCipher in DECRYPT_MODE, then give that
 * cipher and the cipher-text string to decryptToString.
 */
package app.crypto2;

import static app.crypto2.CryptoConstants.ENCODING_UTF_8;
import static app.crypto2.CryptoConstants.GCM_NONCE_LENGTH;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class AesEncryptor {

    /**
     * Encrypts data with AES/GCM; returns the Base64 nonce and the Base64 cipher text.
     */
    public static Pair<String, String> encrypt(SecretKey secretKey, String data)
            throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        // A fresh random nonce is drawn on every call, because GCM needs a nonce that is unique
        // for each key.
        byte iv[] = secureRandom.generateSeed(GCM_NONCE_LENGTH);
        Cipher cipher = AesGcmUtils.createCipher(Cipher.ENCRYPT_MODE, iv, secretKey);
        ByteArrayOutputStream cipherBytes = new ByteArrayOutputStream();
        CipherOutputStream cipherOutput =
                new CipherOutputStream(cipherBytes, cipher);
        cipherOutput.write(data.getBytes(ENCODING_UTF_8));
        // Closing the stream finishes the cipher, which flushes the last bytes and appends the
        // 16-byte authentication tag; without it the output is incomplete and cannot be decrypted.
        cipherOutput.close();

        byte[] encryptedBytes = cipherBytes.toByteArray();
        cipherBytes.close();
        String encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        String nonce = Base64.encodeToString(iv, Base64.DEFAULT);
        return new Pair<>(nonce, encrypted);
    }
}
