/*
 * Snapshots an object's instance fields into a name-to-value map by reflection, walking from the
 * runtime class up the superclass chain.
 */
package com.ab.ads.report;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 读出对象(含父类)全部实例字段的值，按字段名取用；对象为空时为空表。子类字段优先。
 */
public class AdFieldReader {

    private AdFieldReader() {
    }

    public static Map<String, Object> from(Object target) {
        Map<String, Object> fields = new HashMap<>();
        if (target == null) {
            return fields;
        }
        // Subclasses are visited first, so the containsKey check keeps the subclass field when a
        // superclass declares one with the same name; Object's own fields are never read.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || fields.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Stored values may be null, so use containsKey to tell a null field from a
                    // missing one.
                    fields.put(field.getName(), field.get(target));
                } catch (Exception e) {
                    // a field that can't be read is left out
                }
            }
        }
        return fields;
    }
}
