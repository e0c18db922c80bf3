package com.talvirio.common;

/**
 * Standard-alphabet Base64 on java.util.Base64. encode gives one line (no line breaks); decode
 * ignores line breaks and throws no checked exception.
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Characters outside the alphabet (line breaks) are skipped; bad padding throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(encoded);
    }
}
