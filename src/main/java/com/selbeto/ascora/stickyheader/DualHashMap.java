/*
 * Keeps a one-to-one pairing of keys and values in two HashMaps so lookups work in both
 * directions. put first removes any pair already holding the key or the value, so neither map
 * keeps a stale reverse entry.
 */
package com.selbeto.ascora.stickyheader;

import java.util.HashMap;

class DualHashMap<TKey, TValue> {
    HashMap<TKey, TValue> mKeyToValue = new HashMap<>();
    HashMap<TValue, TKey> mValueToKey = new HashMap<>();

    public void put(TKey k, TValue v) {
        remove(k);
        removeByValue(v);
        mKeyToValue.put(k, v);
        mValueToKey.put(v, k);
    }

    public TKey getKey(TValue v) {
        return mValueToKey.get(v);
    }

    public TValue get(TKey k) {
        return mKeyToValue.get(k);
    }

    public void remove(TKey k) {
        if (get(k) != null) {
            mValueToKey.remove(get(k));
        }
        mKeyToValue.remove(k);
    }

    public void removeByValue(TValue v) {
        if (getKey(v) != null) {
            mKeyToValue.remove(getKey(v));
        }
        mValueToKey.remove(v);
    }
}
