package app.crypto2;

import static app.crypto2.CryptoConstants.CRYPTO_CIPHER;
import static app.crypto2.CryptoConstants.GCM_LENGTH;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Utils to easily create GCM cipher.
 */
public abstract class AesGcmUtils {

    /**
     * Creates a new cipher with the specified parameters.
     *
     * @param opMode ENCRYPT_MODE or DECRYPT_MODE cipher operation mode
     * @param nonce  bytes to init a GCM cipher
     * @param key    secret to access the data
     * @return a new cipher
     * @throws InvalidAlgorithmParameterException if nonce length
     *                                            is incorrect
     * @throws InvalidKeyException                if key is invalid
     * @throws NoSuchAlgorithmException           if AES/GCM/NoPadding cipher
     *                                            can't be found
     * @throws NoSuchPaddingException             if NoPadding can't be found
     */
    public static Cipher createCipher(int opMode, byte[] nonce, SecretKey key)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // Every call creates a new Cipher. A GCM cipher must not be reused for encryption with the
        // same nonce and key.
        Cipher cipher = Cipher.getInstance(CRYPTO_CIPHER);
        // GCM_LENGTH is the tag length in bits (128), not the nonce length.
        GCMParameterSpec spec = new GCMParameterSpec(GCM_LENGTH, nonce);
        cipher.init(opMode, key, spec);
        return cipher;
    }

    /**
     * Uses a GCM cipher to decrypt {@param encryptedData} String into a new String.
     *
     * @param cipher         GCM cipher to decrypt data
     * @param encryptedData String that will be decrypted
     * @return a String decrypted
     * @throws IOException Can't read encrypted data
     */
    public static String decryptToString(Cipher cipher, String encryptedData)
            throws IOException {
        // The input must be Base64 of ciphertext with the tag appended, as produced by
        // AesEncryptor. The cipher must already be initialised in DECRYPT_MODE with the matching
        // nonce.
        byte[] encryptedByte = Base64.decode(encryptedData, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(encryptedByte);

        CipherInputStream cipherInputStream = new CipherInputStream(
                byteArrayInputStream, cipher);

        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // The stream is read one byte at a time and never closed. If tag verification fails, the
        // exception surfaces from the stream read.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i).byteValue();
        }

        // The decrypted bytes must be UTF-8, matching the encoding used by the encryptor.
        return new String(bytes, "UTF-8");
    }
}
