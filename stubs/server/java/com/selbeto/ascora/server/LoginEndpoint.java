package com.selbeto.ascora.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the vendor's sign-in, Authenticate/AuthenticateData. The app sends the PIN
 * AES-encrypted with a key salted by the user name (utils/Encryption); this decrypts it the same
 * way and compares it with the user's stored PIN. Wrong PIN or unknown user: 200 with
 * "user": null, which the app shows as a wrong login (a failure status would let a synced device
 * in unchecked).
 */
final class LoginEndpoint implements ReplacementServer.Endpoint {

    /** The key and IV the app is built with (Encryption.PUBLIC_KEY, IV_AS_STRING). */
    private static final String PUBLIC_KEY = "SALT_PLACEHOLDER";
    private static final byte[] IV = Base64.getDecoder().decode("MwMyOjqDVQ13m5SS9QNQaA==");

    private final Store store;

    LoginEndpoint(Store store) {
        this.store = store;
    }

    @Override
    public void serve(String route, ReplacementServer.Call call) throws Exception {
        JsonObject body = call.json();
        String userName = Store.str(body, "userName");
        JsonObject user = store.userByEmail(userName);
        String pin = user == null ? null : decrypt(userName, Store.str(body, "base64EncryptedPassword"));
        JsonObject reply = new JsonObject();
        reply.add("user", pin != null && pin.equals(Store.str(user, "password")) ? Store.out(user) : JsonNull.INSTANCE);
        call.reply(200, reply);
    }

    private static String salt(String userName) {
        Base64.Encoder base64 = Base64.getEncoder();
        String name = userName.replace("@", "").replace(".", "z").toLowerCase();
        String suffix = base64.encodeToString(Integer.toString(PUBLIC_KEY.codePointAt(0) << 10).getBytes(StandardCharsets.UTF_8));
        return (base64.encodeToString(name.getBytes(StandardCharsets.UTF_8)).toLowerCase() + suffix.toLowerCase())
                .replace("=", "");
    }

    private static String decrypt(String userName, String encrypted) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest((PUBLIC_KEY + salt(userName)).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
