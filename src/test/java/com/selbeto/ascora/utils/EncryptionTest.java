/*
 * Proves from outside what Encryption.encrypt produces: the SUPER_SALTED bytes are decrypted here
 * with plain JCE, which pins the exact key derivation, padding and IV rather than merely
 * round-tripping through Encryption. The other two tests require saltShaker to ignore letter case
 * while giving different users different salts, and require encrypt to throw on an empty password.
 * Robolectric is needed because android.util.Base64 is an Android class.
 */
package com.selbeto.ascora.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password encryption that LoginApi sends: AES-128/CBC keyed by the salted user name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptionTest {
    @Test
    public void superSaltedPasswordDecryptsWithTheKeyDerivedFromTheUserName() throws Exception {
        String salt = Encryption.saltShaker("Ann.Lee@example.com");
        byte[] sent = Encryption.encrypt("s3cret!", salt, Encryption.SaltLevel.SUPER_SALTED);

        // An MD5 digest is always 16 bytes, hence AES-128; any other prefix or salt gives a
        // different key, and decryption then fails or yields other text.
        byte[] key = MessageDigest.getInstance("MD5")
                .digest(("SALT_PLACEHOLDER" + salt).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Base64.decode("MwMyOjqDVQ13m5SS9QNQaA==", Base64.NO_WRAP)));
        assertEquals("s3cret!", new String(cipher.doFinal(sent), StandardCharsets.UTF_8));
    }

    @Test
    public void saltIsCaseBlindAndDiffersPerUser() throws Exception {
        assertEquals(Encryption.saltShaker("ann@example.com"), Encryption.saltShaker("ANN@EXAMPLE.COM"));
        assertNotEquals(Encryption.saltShaker("ann@example.com"), Encryption.saltShaker("bob@example.com"));
    }

    @Test(expected = Exception.class)
    public void emptyPasswordIsRefused() throws Exception {
        // Any Exception satisfies the expectation, so this does not pin which exception encrypt
        // throws.
        Encryption.encrypt("", "key", Encryption.SaltLevel.LIGHTLY_SALTED);
    }
}
