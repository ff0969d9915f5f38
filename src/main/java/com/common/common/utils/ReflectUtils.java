package com.common.common.utils;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name, private ones included: of an object, or the static fields of a
 * class that forName wraps.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object target;

    private ReflectUtils(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static ReflectUtils forName(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className), null);
    }

    /** The object that this wraps; null for a class. */
    public Object getTarget() {
        return target;
    }

    /** The field's value, wrapped so that its own fields can be read in turn. */
    public ReflectUtils getFieldValue(String name) throws ReflectiveOperationException {
        Object value = field(name).get(target);
        return new ReflectUtils(value != null ? value.getClass() : Object.class, value);
    }

    public ReflectUtils setFieldValue(String name, Object value) throws ReflectiveOperationException {
        field(name).set(target, value);
        return this;
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
