package app.crypto;

/**
 * The code's hidden strings (byte arrays with an XOR key) are not decoded in this build: every
 * call answers an empty string.
 */
public final class XorCodec {
    private XorCodec() {
    }

    public static String xorDecode(byte[] data, byte[] key) {
        return "";
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }
}
