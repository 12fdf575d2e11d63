package com.dratavan.xchat_android_core.room.bean;

/**
 * A key/value pair of a chat room's mic queue: the seat position and the seat's JSON.
 */
public class Entry<K, V> {
    public K key;
    public V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
