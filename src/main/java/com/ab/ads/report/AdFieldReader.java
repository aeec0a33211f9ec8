package com.ab.ads.report;

import java.lang.reflect.Field;

/**
 * 按字段名读取对象(含父类)的字段值；对象为空或字段不存在时读到 null。
 */
public class AdFieldReader {
    private final Object target;

    private AdFieldReader(Object target) {
        this.target = target;
    }

    public static AdFieldReader from(Object target) {
        return new AdFieldReader(target);
    }

    public Object get(String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
