// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore): the fields of a document when it
// was read, or none when it does not exist. toObject maps the fields onto a class with a no-argument
// constructor through its setters ("name" -> setName) or public fields, as Firestore does: nested maps
// become objects, and fields with no setter or field are left out.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {
    final String path;
    final Map<String, Object> fields;

    DocumentSnapshot(String path, Map<String, Object> fields) {
        this.path = path;
        this.fields = fields;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Builds a new object on each call, and its hasPendingWrites is always false; Firestore's
     * metadata also has isFromCache.
     */
    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    @Nullable
    public Object get(String field) {
        return fields == null ? null : FirebaseFirestore.getField(fields, field);
    }

    @Nullable
    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    @Nullable
    public <T> T toObject(Class<T> valueType) {
        // This stub has no exists(), so a missing document shows only as null from toObject and
        // get.
        return fields == null ? null : toObject(fields, valueType);
    }

    private static <T> T toObject(Map<?, ?> values, Class<T> valueType) {
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<?, ?> value : values.entrySet()) {
                String name = (String) value.getKey();
                if (value.getValue() == null) {
                    continue;
                }
                // This stub does not read annotations such as @PropertyName or @DocumentId, which
                // Firestore honours.
                Method setter = findSetter(valueType, "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                if (setter != null) {
                    setter.invoke(object, convert(value.getValue(), setter.getParameterTypes()[0]));
                } else {
                    try {
                        Field field = valueType.getField(name);
                        field.set(object, convert(value.getValue(), field.getType()));
                    } catch (NoSuchFieldException e) {
                        // No setter or field for this name: Firestore leaves it out too.
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of type " + valueType.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type.isInstance(value) || (type.isPrimitive() && !(value instanceof Number))) {
            // A List goes into a List field unchanged, so maps inside it stay maps; Firestore
            // converts each element to the field's generic element type.
            return value;
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        } else if (value instanceof Map && !Map.class.isAssignableFrom(type) && !type.isPrimitive()
                && !type.getName().startsWith("java.")) {
            return toObject((Map<?, ?>) value, type);
        }
        throw new RuntimeException("Could not deserialize " + value.getClass().getName() + " as " + type.getName());
    }
}
