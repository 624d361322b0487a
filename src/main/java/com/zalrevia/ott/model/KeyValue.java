/*
 * Serializable pair of strings. Its fields are public, so they can be read and written directly as
 * well as through the accessors.
 */
package com.zalrevia.ott.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public String key;
    public String value;

    public KeyValue() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
