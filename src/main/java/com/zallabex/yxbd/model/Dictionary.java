/*
 * Triple of id, key name and value, set only by the three-argument constructor and read through
 * getters. There are no setters, and the no-arg constructor leaves all three null.
 */
package com.zallabex.yxbd.model;

public class Dictionary {

    String id = null;

    String keyName = null;

    String value = null;

    public Dictionary() {

    }

    public Dictionary(String id, String keyName, String value) {
        this.id = id;
        this.keyName = keyName;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getValue() {
        return value;
    }
}
