/*
 * Hashes a string with SHA-256 and returns the digest as hex text.
 */
package com.gartavia.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JuHeSHA256 {
    /** Lowercase hex SHA-256 of the UTF-8 bytes of s. */
    public static String shaEncrypt(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, d) reads the digest as a positive number, so no minus sign appears,
            // and %064x pads with leading zeros, so the result is always 64 characters.
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
