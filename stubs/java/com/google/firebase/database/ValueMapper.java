// Part of the firebase-database stand-in (no public class of the library): turns the values the
// app writes into the stored tree (maps of keys in database order; String, Boolean, Long and Double
// leaves) and turns stored nodes back into plain values or the model classes the app asks for
// (through Gson, with the library's property names and @PropertyName).
package com.google.firebase.database;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class ValueMapper {
    private ValueMapper() {
    }

    private static final Pattern INVALID_KEY = Pattern.compile("[\\[\\]\\.#$/\\u0000-\\u001F\\u007F]");

    /** The database's key order: 32-bit integer keys first, by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = tryParseInt(a);
        Integer ib = tryParseInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static final FieldNamingStrategy PROPERTY_NAMES = field -> {
        PropertyName annotation = field.getAnnotation(PropertyName.class);
        if (annotation == null) {
            annotation = getterAnnotation(field);
        }
        return annotation != null ? annotation.value() : beanName(field);
    };

    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(PROPERTY_NAMES).create();

    /**
     * The library names a property after its getter: a Kotlin boolean "isOpen" (getter isOpen())
     * is the key "open"; other fields keep their name.
     */
    private static String beanName(Field field) {
        String name = field.getName();
        boolean isBoolean = field.getType() == boolean.class || field.getType() == Boolean.class;
        if (isBoolean && name.length() > 2 && name.startsWith("is")
                && Character.isUpperCase(name.charAt(2))) {
            try {
                field.getDeclaringClass().getDeclaredMethod(name);
                return Character.toLowerCase(name.charAt(2)) + name.substring(3);
            } catch (NoSuchMethodException ignored) {
                // not a Kotlin "is" property
            }
        }
        return name;
    }

    private static PropertyName getterAnnotation(Field field) {
        String name = field.getName();
        String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + capitalized, "is" + capitalized, name}) {
            try {
                Method method = field.getDeclaringClass().getDeclaredMethod(getter);
                PropertyName annotation = method.getAnnotation(PropertyName.class);
                if (annotation != null) {
                    return annotation;
                }
            } catch (NoSuchMethodException ignored) {
                // no such getter
            }
        }
        return null;
    }

    static Integer tryParseInt(String key) {
        if (key.isEmpty() || key.length() > 11) {
            return null;
        }
        int start = key.charAt(0) == '-' ? 1 : 0;
        if (start == key.length() || (key.charAt(start) == '0' && key.length() > start + 1)
                || (start == 1 && key.equals("-0"))) {
            return null;
        }
        for (int i = start; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') {
                return null;
            }
        }
        long value = Long.parseLong(key);
        return value < Integer.MIN_VALUE || value > Integer.MAX_VALUE ? null : (int) value;
    }

    static void validateKey(String key) {
        if (key.isEmpty() || INVALID_KEY.matcher(key).find()) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', "
                    + "'.', '#', '$', '[', or ']'");
        }
    }

    /** A new empty node map in the database's key order. */
    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** The stored form of a value the app writes; null for null and for empty maps and lists. */
    static Object toTree(Object value) {
        if (value == null) {
            return null;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return normalizeNumber(primitive.getAsNumber());
            }
            return primitive.getAsString();
        }
        TreeMap<String, Object> node = newNode();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
        } else {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                validateKey(entry.getKey());
                Object child = fromJson(entry.getValue());
                if (child != null) {
                    node.put(entry.getKey(), child);
                }
            }
        }
        return node.isEmpty() ? null : Collections.unmodifiableSortedMap(node);
    }

    /** Whole numbers are stored as Long (as the server's JSON gives them back), others as Double. */
    private static Object normalizeNumber(Number number) {
        String text = number.toString();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException notLong) {
            double value = Double.parseDouble(text);
            if (value == Math.rint(value) && Math.abs(value) <= (1L << 53)) {
                return (long) value;
            }
            return value;
        }
    }

    /** A plain copy of a stored node: HashMap, ArrayList (for array-like keys) or the leaf. */
    @SuppressWarnings("unchecked")
    static Object export(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        int maxIndex = -1;
        boolean arrayLike = true;
        for (String key : map.keySet()) {
            Integer index = tryParseInt(key);
            if (index == null || index < 0) {
                arrayLike = false;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (arrayLike && maxIndex < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(maxIndex + 1, null));
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                list.set(Integer.parseInt(entry.getKey()), export(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), export(entry.getValue()));
        }
        return copy;
    }

    /** A stored node as the class the app asks for, with the library's numeric conversions. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        Object value = export(node);
        if (type == Object.class) {
            return (T) value;
        }
        if (type == String.class) {
            if (value instanceof String) {
                return (T) value;
            }
            throw conversionError(value, "String");
        }
        if (type == Boolean.class || type == boolean.class) {
            if (value instanceof Boolean) {
                return (T) value;
            }
            throw conversionError(value, "boolean");
        }
        if (type == Integer.class || type == int.class) {
            double number = number(value, "int");
            if (number < Integer.MIN_VALUE || number > Integer.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + number
                        + ". Did you mean to use a long or double instead of an int?");
            }
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (type == Long.class || type == long.class) {
            double number = number(value, "long");
            if (number < Long.MIN_VALUE || number > Long.MAX_VALUE) {
                throw new DatabaseException("Numeric value out of 64-bit long range: " + number
                        + ". Did you mean to use a double instead of a long?");
            }
            return (T) Long.valueOf(((Number) value).longValue());
        }
        if (type == Double.class || type == double.class) {
            return (T) Double.valueOf(number(value, "double"));
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(value), type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + type.getName(), e);
        }
    }

    private static double number(Object value, String typeName) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw conversionError(value, typeName);
    }

    private static DatabaseException conversionError(Object value, String typeName) {
        return new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                + " to " + typeName);
    }
}
