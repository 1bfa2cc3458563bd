package com.selmevia.base.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks), as the server reads and writes it.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return new String(Base64.getEncoder().encode(data), StandardCharsets.US_ASCII);
    }

    /** Decodes; line breaks and other whitespace in the text are ignored. */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
