// Stand-in for the Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database, not
// available here): an immutable view of one node of the offline in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** A Map for a node with children, otherwise a String, Number, Boolean or null. */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The key of this node; null for the root. */
    public String getKey() {
        return key;
    }

    /** The snapshot at a path below this one (empty if there is nothing there). */
    public DataSnapshot child(String path) {
        Object node = value;
        List<String> keys = DatabaseReference.split(path);
        for (String childKey : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(childKey) : null;
        }
        return new DataSnapshot(keys.isEmpty() ? key : keys.get(keys.size() - 1), node);
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /** The value as plain Java objects: a Map for a node, Long for whole numbers, else String, Double or Boolean. */
    public Object getValue() {
        return toPlain(value);
    }

    /** The value converted to String, Integer, Long, Double or Boolean; null if absent. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        Object result = value;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Integer.class) {
                result = number.intValue();
            } else if (valueType == Long.class) {
                result = number.longValue();
            } else if (valueType == Double.class) {
                result = number.doubleValue();
            }
        } else if (value instanceof Map) {
            result = toPlain(value);
        }
        if (!valueType.isInstance(result)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + valueType.getName());
        }
        return valueType.cast(result);
    }

    private static Object toPlain(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toPlain(entry.getValue()));
            }
            return map;
        }
        if (node instanceof Integer || node instanceof Short || node instanceof Byte) {
            return ((Number) node).longValue();
        }
        if (node instanceof Float) {
            return ((Float) node).doubleValue();
        }
        return node;
    }
}
