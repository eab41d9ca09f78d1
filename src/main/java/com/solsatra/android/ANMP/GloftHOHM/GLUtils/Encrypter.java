/*
 * decrypt reverses crypt, so decrypt(crypt(s)) equals s for any string. decrypt throws
 * IllegalArgumentException on input that is not URL-safe Base64, such as text containing + or /.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The reversible encoding of query data and stored credentials: URL-safe Base64 of the UTF-8 bytes,
 * without padding, so the result goes into a URL or a form field as it is.
 */
public class Encrypter {

    public static String crypt(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
    }
}
