/*
 * Builds an HTTP Basic Authorization value: it joins username and password with a colon, encodes
 * the ISO-8859-1 bytes in Base64 and strips the line breaks Base64.DEFAULT inserts. A null
 * argument becomes the text null.
 */
package com.selbeto.ascora.api.payments.eway;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Credentials {

    public static String basic(String username, String password) {
        try {
            String credentials = username + ":" + password;
            return "Basic " + Base64.encodeToString(credentials.getBytes("ISO-8859-1"), Base64.DEFAULT)
                    .replace("\n", "");
        } catch (UnsupportedEncodingException e) {
            // ISO-8859-1 is always supported
            throw new AssertionError();
        }
    }

}
