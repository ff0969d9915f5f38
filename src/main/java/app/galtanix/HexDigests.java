/*
 * Computes a message digest of a byte array and turns its first 16 bytes into 32 lowercase hex
 * characters. hashHex is the only public entry point. Its input passes down through digestHex,
 * digestHexChars and digestBytes, and digestBytes gets a new MessageDigest instance on every call.
 * toHexChars does the hex encoding.
 */
package app.galtanix;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HexDigests {

    private static final char[] hexDigits = "0123456789abcdef".toCharArray();

    private static byte[] digestBytes(String algorithm, byte[] input) {
        MessageDigest messageDigest = HexDigests.getMessageDigest(algorithm);
        return messageDigest.digest(input);
    }

    private static char[] digestHexChars(String algorithm, byte[] input) {
        return HexDigests.toHexChars(HexDigests.digestBytes(algorithm, input));
    }

    private static String digestHex(String algorithm, byte[] input) {
        char[] hexChars = HexDigests.digestHexChars(algorithm, input);
        return new String(hexChars);
    }

    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Rethrows the checked lookup failure as an unchecked exception, so callers of hashHex
            // need no throws clause.
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }

    public static String hashHex(byte[] input) {
        return HexDigests.digestHex("", input);
    }

    // 只取前 16 个字节，输出 32 个十六进制字符
    private static char[] toHexChars(byte[] bytes) {
        // The output length is fixed, so a digest shorter than 16 bytes would throw
        // ArrayIndexOutOfBoundsException at bytes[i / 2].
        char[] hexChars = new char[32];
        for (int i = 0; i < hexChars.length; i += 2) {
            byte b = bytes[i / 2];
            // Example: for b = (byte) 0xA7, b >>> 4 on the sign-extended int leaves 0x0FFFFFFA,
            // and & 0x0f keeps 0xA, which gives 'a'; the low nibble 7 gives '7'.
            hexChars[i] = hexDigits[(b >>> 4) & 0x0f];
            hexChars[i + 1] = hexDigits[b & 0x0f];
        }
        return hexChars;
    }

}
