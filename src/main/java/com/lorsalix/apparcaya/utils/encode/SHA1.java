package com.lorsalix.apparcaya.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text (passwords are sent as SHA-1, the device fingerprint as
 * MD5).
 */
public class SHA1 {

    public static final String SHA1 = "SHA-1";
    public static final String MD5 = "MD5";

    /** Hex digest of the UTF-8 text; an empty string if the algorithm is unknown. */
    public static String getStringMessageDigest(String text, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
