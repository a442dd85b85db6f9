/*
 * Provides MD5 hex hashing, a request signature built on it, and random account credentials drawn
 * from one shared SecureRandom. encodeSign's result depends on every detail of the string it joins
 * (key order, separators, null handling and where the secret goes), so changing any of these
 * changes every signature.
 */
package com.ixtano.util.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SOStringUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final String DIGITS = "0123456789";
    private static final String LETTERS_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int RANDOM_LENGTH = 8;

    /**
     * SecureRandom is thread-safe, so concurrent calls share this one instance without a lock.
     */
    private static final SecureRandom sRandom = new SecureRandom();

    private SOStringUtil() {
    }

    /**
     * @return the MD5 of the UTF-8 bytes of {@code text}, as 32 lower-case hex digits
     */
    public static String Md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is hashed as the four characters "null".
            byte[] digest = md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0x0f undoes
                // sign extension, so byte -1 (0xff) gives "ff".
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * A locally made account for the one-key registration.
     *
     * @param prefix the account prefix (the server's randname_prefix, "h" by default)
     * @return [0] the account: prefix + 8 random digits, [1] the password: 8 random letters and digits
     */
    public static String[] creatRandomAccount(String prefix) {
        // A null prefix counts as empty. With prefix "h" the account is 9 characters, for example
        // "h04718263", and may contain leading zeros.
        String account = (prefix == null ? "" : prefix) + randomOf(DIGITS, RANDOM_LENGTH);
        // There are 62 symbols per character, so there are 62^8, about 2.2e14, possible passwords.
        String password = randomOf(LETTERS_DIGITS, RANDOM_LENGTH);
        return new String[]{account, password};
    }

    /**
     * The request signature: the keys sorted, {@code k=v} pairs joined with {@code &},
     * the secret appended, then {@link #Md5(String)}. A null value counts as empty.
     */
    public static String encodeSign(Map<String, String> params, String secret) {
        // callers may hand in a raw map, so read the entries without assuming String values
        Map<?, ?> map = params;
        List<String> keys = new ArrayList<>();
        for (Object key : map.keySet()) {
            keys.add(String.valueOf(key));
        }
        // Natural String order compares char codes, so uppercase keys sort before lowercase ones,
        // for example "Zeta" before "alpha".
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            Object value = map.get(key);
            if (builder.length() > 0) {
                builder.append('&');
            }
            // For example, b → 2 and a → 1 with secret "s" hash the string "a=1&b=2s". The secret
            // follows the last value with no separator.
            builder.append(key).append('=').append(value == null ? "" : String.valueOf(value));
        }
        builder.append(secret == null ? "" : secret);
        return Md5(builder.toString());
    }

    private static String randomOf(String alphabet, int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt is uniform over the alphabet's length, so each symbol is equally likely.
            builder.append(alphabet.charAt(sRandom.nextInt(alphabet.length())));
        }
        return builder.toString();
    }
}
