/*
 * Maps names to Serializable values so that a screen's arguments fit in one Bundle entry.
 */
package com.norvario.core.utility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A screen's named arguments, kept in its Bundle under "args".
 */
public class OCVArgs implements Serializable {
    HashMap<String, Serializable> values = new HashMap<>();

    public OCVArgs(SerialPair... pairs) {
        for (SerialPair pair : pairs) {
            // If a key repeats, the last pair's value wins.
            values.put(pair.key, pair.value);
        }
    }

    public OCVArgs(String key, Serializable value) {
        this(new SerialPair(key, value));
    }

    /**
     * A missing key gives null.
     */
    public Object get(String key) {
        return values.get(key);
    }
}
