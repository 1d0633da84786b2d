package com.cleverua.android.post;

/**
 * One part of a multipart POST: a String (or any other value, sent as its text) is a form field,
 * a byte[] is sent as a file.
 */
public class PostParameter {
    final String name;
    final Object value;

    public PostParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
