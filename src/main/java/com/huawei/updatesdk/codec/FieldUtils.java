/*
 * Uses reflection to list a class's fields and to find the element type of List and Map fields.
 * getAllFields walks up the superclass chain, while getElementClass picks which generic argument
 * to read and getTypeArgument resolves it to a Class, returning null whenever it cannot.
 */
package com.huawei.updatesdk.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FieldUtils {
    private static final String logTag = "";

    /**
     * Recurses until getSuperclass returns null, so ancestor fields come first and the class's own
     * follow; a field is dropped when its name contains the decoded substring.
     */
    public static Field[] getAllFields(Class clazz) {
        Field[] superus = null;
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null)
            superus = getAllFields(superClass);
        Field[] dedrfields = clazz.getDeclaredFields();
        int index2;
        if (superus != null && superus.length > 0) {
            // The merged array replaces the declared one only when an ancestor contributed fields;
            // otherwise the class's own array is used as is.
            dedrfields = new Field[superus.length + dedrfields.length];
            System.arraycopy(superus, 0, dedrfields, 0, superus.length);
            System.arraycopy(clazz.getDeclaredFields(), 0, dedrfields, superus.length, clazz.getDeclaredFields().length);
        }
        List<Field> fields = new ArrayList<>();
        int length = dedrfields.length;
        index2 = 0;
        while (true) {
            if (index2 < length) {
                Field field = dedrfields[index2];
                String str = StringDecoder._se_v1("").intern();
                if (field.getName().indexOf(str) < 0)
                    fields.add(field);
                index2++;
                continue;
            }
            // A fresh array is built only when the filter removed something.
            if (fields.size() != dedrfields.length) {
                dedrfields = new Field[fields.size()];
                fields.toArray(dedrfields);
            }
            break;
        }
        return dedrfields;
    }

    /**
     * Returns null for a non-generic field, too few arguments, or a name Class.forName cannot
     * load; an argument that is not a plain Class is cut from its text between two decoded
     * markers, falling back to the string's start or end when a marker is absent.
     */
    private static Class getTypeArgument(Field field, int paramIndex) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType)genericType).getActualTypeArguments();
            if (params != null && params.length > paramIndex)
                try {
                    if (params[paramIndex] instanceof Class)
                        return (Class)params[paramIndex];
                    String temp = params[paramIndex].toString();
                    int start = temp.indexOf(StringDecoder._se_v1("").intern());
                    String str = StringDecoder._se_v1("").intern();
                    if (start < 0)
                        start = 0;
                    int end = temp.indexOf(str);
                    if (end < 0)
                        end = temp.length();
                    return Class.forName(temp.substring(start, end));
                } catch (ClassNotFoundException e) {
                    ErrorLogger.logMessage(logTag, StringDecoder._se_v1("").intern() + e.getMessage());
                }
        }
        return null;
    }

    /**
     * Reads argument 1 of a Map and argument 0 of a List, so Map<String, Foo> and List<Foo> both
     * yield Foo; a raw type or any other field yields null.
     */
    public static Class getElementClass(Field field) {
        int argIndex = -1;
        if (Map.class.isAssignableFrom(field.getType())) {
            argIndex = 1;
        } else if (List.class.isAssignableFrom(field.getType())) {
            argIndex = 0;
        } else {
            return null;
        }
        return getTypeArgument(field, argIndex);
    }
}
