/*
 * Thin wrapper that stores each key's values as a list inside the map given to the constructor.
 */
package com.belnenix.lib.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {

    public Map<K, List<V>> map;

    public MultiValueMap(Map<K, List<V>> orignMap) {
        // Keeps the caller's map reference, so changes through either one are seen by the other.
        map = orignMap;
    }

    public List<V> get(K k) {
        return map.get(k);
    }

    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }

    public void put(K k, V v) {
        if (!map.containsKey(k)) {
            // A list is created on the first put for a key; later puts append to it.
            map.put(k, new ArrayList<V>(1));
        }
        map.get(k).add(v);
    }

    public void putAll(K k, List<V> v) {
        for (V val : v) {
            this.put(k, val);
        }
    }

    /**
     * Returns null both when the key is absent and when its list is empty.
     */
    public V getFirst(K k) {
        List<V> vs = map.get(k);
        if (vs != null && vs.size() > 0) {
            return vs.get(0);
        }
        return null;
    }

    public Map<K, List<V>> getMap() {
        return this.map;
    }

    public void replace(K k, V v) {

        // Drops every earlier value for the key, leaving a list with just v.
        this.map.remove(k);
        this.put(k, v);
    }

    public void setAll(K k, List<V> vList) {
        // Stores the given list itself, so later puts for that key add to the caller's list.
        this.map.put(k, vList);
    }
}
