/*
 * Turns text into a Base64 string using the standard alphabet, with padding.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Coder {

    /** The UTF-8 bytes of s in standard Base64. */
    public static String encodeString(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
