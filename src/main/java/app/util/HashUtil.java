/*
 * Hashes UTF-8 strings with one shared MessageDigest and returns uppercase hex. If the digest
 * could not be created, every input hashes to an empty string.
 */
package app.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * Built once at class load; it is null when the algorithm lookup fails.
     */
    private static final MessageDigest digest = createDigest();

    private HashUtil() {}

    public static String hash(String data) {
        // Null or empty input also returns an empty string.
        if (digest == null || TextUtils.isEmpty(data)) {
            return "";
        }

        byte[] hash;
        byte[] dataBytes = data.getBytes(Charset.forName("UTF-8"));

        // 共享一个 MessageDigest 因此需加锁。
        synchronized (HashUtil.class) {
            hash = digest.digest(dataBytes);
        }
        return toHex(hash);
    }

    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    /**
     * Returns null, not an empty string, for null or empty input. Each byte becomes two digits, so
     * 0x3C gives "3C".
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        char[] chars = new char[bytes.length << 1];
        int index = 0;
        for (byte b : bytes) {
            // Masking with 0xf0 before the shift keeps negative bytes in range, so -1 gives "FF".
            chars[index++] = HEX_DIGITS[(b & 0xf0) >> 4];
            chars[index++] = HEX_DIGITS[b & 0x0f];
        }
        return new String(chars);
    }

    private static MessageDigest createDigest() {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException ignored) {
        }
        return messageDigest;
    }
}
