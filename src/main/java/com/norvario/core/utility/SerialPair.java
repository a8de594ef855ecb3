/*
 * A key and a Serializable value, which OCVArgs copies into its map.
 */
package com.norvario.core.utility;

import java.io.Serializable;

public class SerialPair implements Serializable {
    String key;
    Serializable value;

    public SerialPair(String key, Serializable value) {
        this.key = key;
        this.value = value;
    }
}
