package com.telnerex.module_base.utils;

import com.telnerex.module_base.entity.ShopInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Merges a shop from a detail response into the one already known.
 */
public class ShopInfoUtils {

    /** Copies every field the response carries (non-null, non-zero) onto target and returns it. */
    public static ShopInfo mapper(ShopInfo target, ShopInfo response) {
        if (target == null) {
            return response;
        }
        if (response == null) {
            return target;
        }
        for (Field field : ShopInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(response);
                boolean zero = value instanceof Number && ((Number) value).doubleValue() == 0;
                if (value != null && !zero) {
                    field.set(target, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return target;
    }
}
