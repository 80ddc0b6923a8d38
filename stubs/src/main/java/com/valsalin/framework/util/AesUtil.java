package com.valsalin.framework.util;

import cn.hutool.core.util.HexUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * Same result as MySQL {@code HEX(AES_ENCRYPT(str, key))} / {@code AES_DECRYPT(UNHEX(str), key)}:
 * AES-128/ECB/PKCS5 with the key folded into 16 bytes by XOR, cipher text as upper-case hex.
 */
public class AesUtil {

    private AesUtil() {
    }

    /** Blank input is returned as is. */
    public static String encryptMysql(String plain, String key) {
        if (plain == null || plain.isEmpty()) {
            return plain;
        }
        return HexUtil.encodeHexStr(doCipher(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), key), false);
    }

    /** Blank input is returned as is. */
    public static String decryptMysql(String cipher, String key) {
        if (cipher == null || cipher.isEmpty()) {
            return cipher;
        }
        return new String(doCipher(Cipher.DECRYPT_MODE, HexUtil.decodeHex(cipher), key), StandardCharsets.UTF_8);
    }

    private static byte[] doCipher(int mode, byte[] data, String key) {
        byte[] folded = new byte[16];
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            folded[i % 16] ^= raw[i];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(folded, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }
}
