package common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names files after the MD5 of their source. */
public final class HashUtil {
    public static String hash(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A digest as lower-case hex. */
    public static String toHex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
