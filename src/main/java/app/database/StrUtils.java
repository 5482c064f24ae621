/*
 * Hashes bytes or text with MD5 into a lower-case hex string, and tests whether a path starts with
 * an HTTP or HTTPS scheme.
 */
package app.database;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StrUtils {

    // MD5 of the bytes, as lower-case hex
    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xf drops the sign extension of negative bytes, so byte -1 becomes
                // "ff"; the 16 digest bytes always give 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return hash(text.getBytes());
    }

    public static boolean isRemotePath(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }
}
