/*
 * A LinkedHashMap kept in access order, so get and put move an entry to the end. After a put that
 * grows the map past maxEntries, removeEldestEntry drops the front entry.
 */
package com.mars.cfwefas02.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map in access order that holds at most maxEntries entries; a put past the bound drops the least
 * recently used one.
 */
public class BitmapLinkedMap<K, V> extends LinkedHashMap<K, V> {

    public int maxEntries;

    public BitmapLinkedMap(int maxEntries) {
        super(16, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxEntries;
    }
}
