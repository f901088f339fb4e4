/*
 * Converts strings to and from standard Base64 over their UTF-8 bytes; decode throws
 * IllegalArgumentException on input that is not valid Base64.
 */
package com.brplug.base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 字符串的 Base64，无换行
 */
public class Base64 {

    public static String encode(String src) {
        return java.util.Base64.getEncoder().encodeToString(src.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String src) {
        return new String(java.util.Base64.getDecoder().decode(src), StandardCharsets.UTF_8);
    }
}
