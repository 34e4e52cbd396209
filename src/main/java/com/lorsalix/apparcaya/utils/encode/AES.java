package com.lorsalix.apparcaya.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC helpers for the payment keys. "ZeroBytePadding" is done here by hand (zeros up to the
 * block size, stripped on decryption) because the default Android provider lacks it; any other
 * padding name is handed to the provider as "AES/CBC/&lt;padding&gt;". Ciphertexts travel as
 * lower-case hex, so they are safe in a URL.
 */
public class AES {

    private static final String ZERO_PADDING = "ZeroBytePadding";
    private static final int BLOCK = 16;

    /** Encrypts and returns the ciphertext as hex. */
    public static String CBCencrypt(byte[] key, byte[] iv, String padding, byte[] plain) throws Exception {
        return toHex(encrypt(key, iv, padding, plain));
    }

    /** Decrypts a hex ciphertext made by CBCencrypt with the same key, iv and padding. */
    public static byte[] CBCdecrypt(byte[] key, byte[] iv, String padding, String cipherText) throws Exception {
        byte[] data = fromHex(cipherText);
        if (ZERO_PADDING.equals(padding)) {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv, "NoPadding").doFinal(data);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) {
                end--;
            }
            return Arrays.copyOf(plain, end);
        }
        return cipher(Cipher.DECRYPT_MODE, key, iv, padding).doFinal(data);
    }

    /**
     * Encrypts text for the server with its 256-bit key: a random IV, AES-256-CBC with zero
     * padding, returned as hex of IV followed by the ciphertext.
     */
    public static String encryptWithRandomIv(byte[] key256, String plain) throws Exception {
        byte[] iv = new byte[BLOCK];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = encrypt(key256, iv, ZERO_PADDING, plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return toHex(out);
    }

    private static byte[] encrypt(byte[] key, byte[] iv, String padding, byte[] plain) throws Exception {
        if (ZERO_PADDING.equals(padding)) {
            int length = ((plain.length + BLOCK - 1) / BLOCK) * BLOCK;
            return cipher(Cipher.ENCRYPT_MODE, key, iv, "NoPadding").doFinal(Arrays.copyOf(plain, Math.max(length, BLOCK)));
        }
        return cipher(Cipher.ENCRYPT_MODE, key, iv, padding).doFinal(plain);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv, String padding) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/" + padding);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
