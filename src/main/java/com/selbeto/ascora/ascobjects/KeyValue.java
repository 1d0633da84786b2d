package com.selbeto.ascora.ascobjects;

/**
 * A key with a value of any type, e.g. an option's text and its stored value, or who signed and
 * the signature bitmap. Callers cast key and value to the types they put in. It can be checked
 * like a list row.
 */
public class KeyValue extends AscCheckable {
    private final Object key;
    private final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String getID() {
        return String.valueOf(key);
    }
}
