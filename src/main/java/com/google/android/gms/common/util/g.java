/*
 * Builds small read-only maps and sets from fixed argument lists or arrays. The public factories
 * get a backing collection from the private capacity helpers, fill it, and wrap it with
 * Collections.unmodifiableMap or unmodifiableSet. Inputs of zero or one element go straight to the
 * shared empty and singleton collections. No state is kept between calls.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class g {
    /**
     * Copies pairs by index, reading secondArray[i] for each i of firstArray, so secondArray must
     * be at least as long; the public array overload checks for equal lengths first. The immutable
     * flag is not read here, so the caller does the wrapping.
     */
    private static <K, V> Map<K, V> a(int expectedMappings, boolean immutable, K[] firstArray, V[] secondArray) {
        Map map = b(expectedMappings, false);
        for (int i = 0; i < firstArray.length; i++) {
            // A repeated key overwrites the earlier value, so the map can hold fewer entries than
            // the arrays.
            map.put(firstArray[i], secondArray[i]);
        }
        return map;
    }

    /**
     * Duplicate keys keep the last value given: if key1 equals key3, the result has two entries
     * and maps key1 to value3.
     */
    public static <K, V> Map<K, V> a(K key1, V value1, K key2, V value2, K key3, V value3) {
        Map map = b(3, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> a(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4, K key5, V value5, K key6, V value6) {
        Map map = b(6, false);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
        map.put(key5, value5);
        map.put(key6, value6);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> a(K[] keys, V[] values) {
        if (keys.length != values.length) {
            String str = "Key and values array lengths not equal: ";
            int length = keys.length;
            int length2 = values.length;
            // Builds a message such as "Key and values array lengths not equal: 3 != 2"; 66 is
            // only the builder's starting capacity.
            throw new IllegalArgumentException(new StringBuilder(66).append(str).append(length).append(" != ").append(length2).toString());
        }
        switch (keys.length) {
            case 0:
                return Collections.emptyMap();
            case 1:
                return Collections.singletonMap(keys[0], values[0]);
            default:
                return Collections.unmodifiableMap(a(keys.length, false, keys, values));
        }
    }

    /**
     * Up to 256 items use the compact ArraySet. Above that, a HashSet with load factor 1.0 is
     * sized so that expectedItems insertions need no rehash; for example, 300 gives a table of
     * 512.
     */
    private static <T> Set<T> a(int expectedItems, boolean immutable) {
        if (expectedItems <= 256) {
            return new ArraySet<>(expectedItems);
        }
        return new HashSet(expectedItems, 1.0f);
    }

    /**
     * Equal arguments collapse, so the returned set may hold one to three elements.
     */
    public static <T> Set<T> a(T value1, T value2, T value3) {
        Set newSetWithCapacity = a(3, false);
        newSetWithCapacity.add(value1);
        newSetWithCapacity.add(value2);
        newSetWithCapacity.add(value3);
        return Collections.unmodifiableSet(newSetWithCapacity);
    }

    public static <T> Set<T> a(T... values) {
        switch (values.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(values[0]);
            case 2: {
                Object val = values[0];
                Object val2 = values[1];
                Set newSetWithCapacity = a(2, false);
                newSetWithCapacity.add(val);
                newSetWithCapacity.add(val2);
                return Collections.unmodifiableSet(newSetWithCapacity);
            }
            case 3:
                // Three values reuse the three-argument overload above.
                return a(values[0], values[1], values[2]);
            case 4: {
                Object val = values[0];
                Object val2 = values[1];
                Object val3 = values[2];
                Object val4 = values[3];
                Set newSetWithCapacity = a(4, false);
                newSetWithCapacity.add(val);
                newSetWithCapacity.add(val2);
                newSetWithCapacity.add(val3);
                newSetWithCapacity.add(val4);
                return Collections.unmodifiableSet(newSetWithCapacity);
            }
            // Five or more values are added in array order, and duplicates are dropped by the set.
            default:
                Set newSetWithCapacity2 = a(values.length, false);
                Collections.addAll(newSetWithCapacity2, values);
                return Collections.unmodifiableSet(newSetWithCapacity2);
        }
    }

    /**
     * Uses the same size rule as the set helper: an ArrayMap up to 256 mappings, otherwise a
     * HashMap with load factor 1.0.
     */
    private static <K, V> Map<K, V> b(int expectedMappings, boolean immutable) {
        if (expectedMappings <= 256) {
            return new ArrayMap<>(expectedMappings);
        }
        return new HashMap(expectedMappings, 1.0f);
    }
}
