// Part of the stand-in for the app's backend and the event server (servers that cannot be had here).
package com.example.standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire protocol's crypto: Authorization = Base64 of a raw AES key,
 * bodies = Base64 of AES/ECB/PKCS5Padding ciphertext of UTF-8 text.
 */
public final class WireCrypto {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private WireCrypto() {
    }

    /** The key in an Authorization header, or null when it is missing or not a valid AES key. */
    public static byte[] parseKey(String header) {
        if (header == null) {
            return null;
        }
        try {
            byte[] key = Base64.getDecoder().decode(stripSpace(header));
            return key.length == 16 || key.length == 24 || key.length == 32 ? key : null;
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /** Base64 of the encrypted UTF-8 text. */
    public static String encrypt(byte[] key, String plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts Base64 ciphertext (line breaks allowed); throws when it cannot. */
    public static String decrypt(byte[] key, String base64) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(stripSpace(base64));
        } catch (IllegalArgumentException ex) {
            throw new GeneralSecurityException("not Base64", ex);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static String stripSpace(String s) {
        return s.replaceAll("\\s+", "");
    }
}
