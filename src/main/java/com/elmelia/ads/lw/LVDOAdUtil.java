/*
 * Logging shortcut plus MD5 hashing and lowercase hex encoding.
 */
package com.elmelia.ads.lw;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class LVDOAdUtil {

    static void log(String tag, String msg) {
        ElmeliaLogger.d(tag, msg);
    }

    static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, since every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking stops sign extension: byte -1 becomes 255 and prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
