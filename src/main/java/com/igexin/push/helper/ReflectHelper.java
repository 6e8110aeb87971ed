/*
 * Finds methods by name and parameter types through reflection, and checks class ancestry within a
 * depth limit. findMethod and matchMethod both use parametersMatch, which accepts a method whose
 * parameter types can receive the searched types. findMethod also climbs superclasses, makes the
 * result accessible and throws when nothing matches, while matchMethod scans one array and returns
 * null.
 */
package com.igexin.push.helper;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectHelper {
    public static final int MAX_HIERARCHY_DEPTH = 5;

    // Walks up the class hierarchy until a matching declared method is found
    private static Method findMethod(Class<?> type, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        Method result;
        while (true) {
            // Declared methods include non-public ones but not inherited ones, hence the climb;
            // their order is unspecified, so with two matching overloads either may be returned.
            Method[] methods = type.getDeclaredMethods();
            // A null name throws on the first pass, before any comparison.
            Objects.requireNonNull(name, StringDecoder.decode("").intern());
            int length = methods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    result = null;
                    break;
                }
                result = methods[i];
                if (result.getName().equals(name) && parametersMatch(result.getParameterTypes(), paramTypes)) {
                    break;
                }
                i++;
            }
            if (result != null) {
                break;
            }
            // Reaching a class with no superclass, such as Object, ends the search with
            // NoSuchMethodException.
            if (type.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }
            type = type.getSuperclass();
        }
        // Makes private or protected matches invocable.
        result.setAccessible(true);
        return result;
    }

    /**
     * Unlike findMethod, checks only the given array, leaves accessibility unchanged and signals
     * no match with null.
     */
    private static Method matchMethod(Method[] methods, String name, Class<?>[] paramTypes) {
        Objects.requireNonNull(name, StringDecoder.decode("").intern());
        for (Method method : methods) {
            if (method.getName().equals(name) && parametersMatch(method.getParameterTypes(), paramTypes)) {
                return method;
            }
        }
        return null;
    }

    private static boolean isSuperclassWithin(Class<?> subclassToCheck, Class<?> superclassCandidate, int maxDepth) {
        // A null for either class yields false.
        while (subclassToCheck != null && superclassCandidate != null) {
            // maxDepth counts the starting class: with 1 only equality with subclassToCheck is
            // tested, with 2 its direct superclass is tested too.
            int maxDepth2 = maxDepth - 1;
            if (maxDepth <= 0) {
                return false;
            }
            if (subclassToCheck == superclassCandidate) {
                return true;
            }
            if (subclassToCheck.getSuperclass() == null) {
                return false;
            }
            subclassToCheck = subclassToCheck.getSuperclass();
            maxDepth = maxDepth2;
        }
        return false;
    }

    private static boolean parametersMatch(Class<?>[] methodParams, Class<?>[] searchParams) {
        // A null parameter array is treated like an empty one on either side.
        if (methodParams == null) {
            return searchParams == null || searchParams.length == 0;
        }
        if (searchParams == null) {
            return methodParams.length == 0;
        }
        if (methodParams.length != searchParams.length) {
            return false;
        }
        for (int i = 0; i < methodParams.length; i++) {
            // A null search entry matches any parameter; otherwise the method's type must accept
            // the searched one, so foo(Object) matches a search for String but foo(String) does
            // not match a search for Object.
            if (!(searchParams[i] == null || methodParams[i].isAssignableFrom(searchParams[i]))) {
                return false;
            }
        }
        return true;
    }
}
