package common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names files after the MD5 of their source. */
public final class HashUtil {
    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
