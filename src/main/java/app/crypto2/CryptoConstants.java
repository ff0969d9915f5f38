/*
 * Shared settings for the AES/GCM helpers: the transformation string, the tag length in bits, the
 * nonce length in bytes and the text encoding.
 */
package app.crypto2;

import android.security.keystore.KeyProperties;

public final class CryptoConstants {

    public static final String CRYPTO_CIPHER =
            KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_GCM + "/" +
                    KeyProperties.ENCRYPTION_PADDING_NONE;

    public static final int GCM_LENGTH = 128;

    public static final int GCM_NONCE_LENGTH = 12;

    public static final String ENCODING_UTF_8 = "UTF-8";
}
