/*
 * String crypto helpers. Two routines hand a string to a native call through UserAppEnv and return
 * its result as a string, or null on any exception. A third encrypts a string by deferring to
 * CryptoUtil, and the MD5 helpers hash bytes or UTF-8 text into uppercase hex.
 */
package app.util3;

import com.common.common.UserAppEnv;

import java.security.MessageDigest;

public class CryptoUtils {

    private static byte[] keyA = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    private static byte[] keyB = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    private static String algorithm = "DESede";
    private static String charsetName = "UTF-8";
    /**
     * Any exception is logged and turned into a null return.
     */
    public static String encryptWithNative(String str) {
        try {
            return ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("3", str));

        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.debug("加密失败:" + e.getMessage());
        }
        return null;
    }

    public static String decryptWithNative(String str) {
        try {
            return ValueConverter.toStringOrNull(UserAppEnv.getAppEnv().jniCall("5", str));
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.debug("加密失败:" + e.getMessage());
        }
        return null;
    }
    /**
     * On any exception the unmodified src is returned rather than null.
     */
    public static String encryptDesEde(String key, String src) {
        try {
            return CryptoUtil.encryptString(src, key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Any failure, including MD5 being unavailable, is rethrown as an unchecked RuntimeException.
     */
    public static String md5Hex(byte[] src) {
        try {
            MessageDigest alg = MessageDigest.getInstance("MD5");
            alg.reset();
            alg.update(src);
            return bytesToHex(alg.digest());

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so 0x0A becomes "0A" rather than
     * "A". A 16-byte MD5 digest yields 32 uppercase characters.
     */
    public static String bytesToHex(byte[] byteArray) {
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString().toUpperCase();
    }
    /**
     * Encodes the key as UTF-8 before hashing; the checked exception comes from getBytes with a
     * charset name.
     */
    public static String md5Utf8(String key) throws Exception {
        return md5Hex(key.getBytes(charsetName));
    }
}
