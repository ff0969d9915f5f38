/*
 * Turns bytes into standard Base64 characters (A–Z, a–z, 0–9, '+', '/') padded with '='. A static
 * block fills the alphabet and a 128-entry reverse table that maps each alphabet character to its
 * index and every other code to 0xff. The encode methods read only the alphabet.
 */
package app.util4;

public class Base64Encoder {

    private static char[] ALPHABET = new char[64];
    private static byte[] DECODE_TABLE;

    public static char[] encode(byte[] data) {
        return encodeWithLength(data, data.length);
    }

    /**
     * length must not exceed data.length, or reading data throws ArrayIndexOutOfBoundsException.
     */
    public static char[] encodeWithLength(byte[] data, int length) {
        // For length 4, oDataLen is (16+2)/3 = 6 and oLen is 8, so the last two of the eight
        // characters become '='.
        int oDataLen = (length * 4 + 2) / 3; // output length without padding
        int oLen = ((length + 2) / 3) * 4; // output length including padding
        char[] out = new char[oLen];
        int ip = 0;
        int op = 0;
        // Each pass takes three input bytes, using 0 for any byte past length, and writes four
        // characters from their 6-bit groups.
        while (ip < length) {
            int i0 = data[ip++] & 0xff;
            int i1 = ip < length ? data[ip++] & 0xff : 0;
            int i2 = ip < length ? data[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            // Positions at or past oDataLen receive padding instead of characters encoded from
            // zero fill bits.
            out[op] = op < oDataLen ? ALPHABET[o2] : '=';
            op++;
            out[op] = op < oDataLen ? ALPHABET[o3] : '=';
            op++;
        }
        return out;
    }

    static {

        int i;
        char c;

        //  Fill in the alphabet...

        i = 0;
        for (c = 'A'; c <= 'Z'; c++) {
            ALPHABET[i++] = c;
        }
        for (c = 'a'; c <= 'z'; c++) {
            ALPHABET[i++] = c;
        }
        for (c = '0'; c <= '9'; c++) {
            ALPHABET[i++] = c;
        }
        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';

        //  Generate the decode table...

        DECODE_TABLE = new byte[128];

        for (i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = (byte) 0xff;

        for (i = 0; i < ALPHABET.length; i++)
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
    }

}
