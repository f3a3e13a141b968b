// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): the server can't be
// had, so the database tree is read from a JSON file (system property "firebase.database.file",
// default stubs/firebase-database.json, relative to the working directory).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** A JSONObject, JSONArray, String, Number, Boolean, or null when nothing is there. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
    }

    Object getNode() {
        return node;
    }

    public String getKey() {
        return key;
    }

    /** The children in the database's key order: integer keys first by value, then the rest as text. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                if (!((JSONArray) node).isNull(i)) {
                    keys.add(String.valueOf(i));
                }
            }
        }
        // Always key order here, even after orderByChild; the real client orders children by that
        // child's value.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Long x = asInt(a), y = asInt(b);
                if (x != null && y != null) return x.compareTo(y);
                if (x != null) return -1;
                if (y != null) return 1;
                return a.compareTo(b);
            }
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String child : keys) {
            children.add(new DataSnapshot(child, childOf(node, child)));
        }
        return children;
    }

    /** The value as String, Long, Double, Boolean, Map<String, Object> or List<Object>, or null. */
    public Object getValue() {
        return plain(node);
    }

    /** The value mapped onto the class: JSON keys go to the public fields of the same name. */
    public <T> T getValue(Class<T> valueType) {
        if (node == null) {
            return null;
        }
        if (!(node instanceof JSONObject)) {
            return valueType.cast(convert(node, valueType));
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            JSONObject json = (JSONObject) node;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                Field field;
                try {
                    // Only public fields are set in this stub; the real mapper also uses setters
                    // and @PropertyName.
                    field = valueType.getField(name);
                } catch (NoSuchFieldException e) {
                    continue; // the real mapper only warns about keys the class lacks
                }
                field.set(object, convert(json.isNull(name) ? null : json.get(name), field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new DatabaseException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new DatabaseException("Can't convert null to " + type.getName());
            }
            return null;
        }
        if (type == String.class || type == Object.class) {
            if (type == String.class && !(value instanceof String)) {
                throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to String");
            }
            return type == Object.class ? plain(value) : value;
        }
        if (value instanceof Boolean && (type == boolean.class || type == Boolean.class)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // A Long beyond the int range wraps here, so 4294967297 gives 1, where the real mapper
            // throws instead.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (value instanceof JSONObject) {
            return new DataSnapshot(null, value).getValue(type);
        }
        // Map and List fields fail in this stub, a JSON object meant for a Map at newInstance of
        // the interface, while the real mapper fills both.
        throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
    }

    private static Object plain(Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            DataSnapshot snapshot = new DataSnapshot(null, value);
            if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(plain(childOf(value, String.valueOf(i))));
                }
                return list;
            }
            Map<String, Object> map = new HashMap<>();
            for (DataSnapshot child : snapshot.getChildren()) {
                map.put(child.getKey(), child.getValue());
            }
            return map;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** The child of a JSON node by key (an index for arrays), or null. */
    static Object childOf(Object node, String key) {
        Object child = null;
        if (node instanceof JSONObject) {
            child = ((JSONObject) node).opt(key);
        } else if (node instanceof JSONArray) {
            Long index = asInt(key);
            child = index == null ? null : ((JSONArray) node).opt(index.intValue());
        }
        return child == JSONObject.NULL ? null : child;
    }

    private static Long asInt(String key) {
        try {
            long value = Long.parseLong(key);
            return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
