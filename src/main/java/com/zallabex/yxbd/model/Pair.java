/*
 * Holds an ID key and a display name; toString yields only the name, which list widgets such as
 * spinners display.
 */
package com.zallabex.yxbd.model;

/**
 * 键值对：key为ID，value为显示的名称（下拉框显示value）
 */
public class Pair<K extends String, V extends String> {

    public K key = null;

    public V value = null;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
