/*
 * Turns an input string into a lowercased Base64 token, and encrypts text with AES in CBC mode
 * using PKCS5 padding and a fixed IV. The key bytes come either straight from the caller's key or
 * from an MD5 hash of PUBLIC_KEY followed by that key. saltShaker and encrypt work independently;
 * encrypt selects the key bytes and passes them to aes128Encrypt. None of the methods keep state.
 */
package com.selbeto.ascora.utils;

import android.util.Base64;

import com.selbeto.ascora.LogAsc;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {

    private static final String PUBLIC_KEY = "SALT_PLACEHOLDER";
    private static final String IV_AS_STRING = "MwMyOjqDVQ13m5SS9QNQaA==";

    public enum SaltLevel {
        LIGHTLY_SALTED, SUPER_SALTED
    }

    public static String saltShaker(String input) throws Exception {

        String remClosingTag = "";
        String remOpenTag = "";
        String splitLeft = "";
        String retNoTagsAsSpaces = "";

        if (input == null || input.compareTo("") == 0) {
            throw new Exception("Invalid Arguments received at function SaltShaker.");
        }

        remOpenTag = input.replace("@", "");
        remClosingTag = remOpenTag.replace(".", "z");

        retNoTagsAsSpaces = remClosingTag.toLowerCase();

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(Base64.encodeToString(retNoTagsAsSpaces.getBytes("UTF-8"), Base64.NO_WRAP));

        // suffix derived from the first code point of the public key
        splitLeft = Integer.toString(PUBLIC_KEY.codePointAt(0) << 10);
        splitLeft = Base64.encodeToString(splitLeft.getBytes("UTF-8"), Base64.NO_WRAP);
        splitLeft = splitLeft.toLowerCase().replace("=", "").toLowerCase();

        String stringBuilderLower = stringBuilder.toString().toLowerCase();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append(stringBuilderLower + splitLeft);

        return stringBuilder.toString().replace("=", "");
    }

    /**
     * Null or empty input throws before any key work. LIGHTLY_SALTED uses the key's UTF-8 bytes as
     * is, so the key must be 16, 24 or 32 bytes long or cipher setup fails. SUPER_SALTED always
     * yields a 16-byte MD5 key.
     */
    public static byte[] encrypt(String input, String EncryptionKey, Encryption.SaltLevel MoveSaltLevel) throws Exception {
        byte[] output = null;
        if (input == null || input.compareTo("") == 0) {
            throw new Exception("None of the input is allowed to be null or empty.");
        }
        switch (MoveSaltLevel) {
            case LIGHTLY_SALTED:
                output =
                        aes128Encrypt(EncryptionKey.getBytes("UTF-8"), input);
                break;
            case SUPER_SALTED:
                output =
                        aes128Encrypt(getMD5HashFromString(EncryptionKey),
                                input);
                break;
            default:
                break;
        }
        return output;
    }

    private static byte[] aes128Encrypt(byte[] key, String input) throws Exception {
        if (key.length == 0 || input.length() == 0) {
            throw new Exception("Input was invalid for function aes128Encrypt.");
        }

        // The IV is decoded from the Base64 constant on every call, so each encryption with the
        // same key and input gives the same bytes.
        byte[] initBytes = Base64.decode(IV_AS_STRING, Base64.NO_WRAP);

        IvParameterSpec iv = new IvParameterSpec(initBytes);

        SecretKeySpec aes = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, aes, iv);
        byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));

        LogAsc.d(encrypted.toString());

        return encrypted;
    }

    /**
     * Prefixes PUBLIC_KEY to the caller's key before hashing, so the resulting 16-byte key depends
     * on both values.
     */
    private static byte[] getMD5HashFromString(String inputStringNoEncryptionKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        inputStringNoEncryptionKey = PUBLIC_KEY + inputStringNoEncryptionKey;

        byte[] bytes = inputStringNoEncryptionKey.getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        return md.digest(bytes);
    }
}
