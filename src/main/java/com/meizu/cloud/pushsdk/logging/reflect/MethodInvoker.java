/*
 * Finds a method by name on the class from a ClassProvider, calls it, and reports the outcome in
 * an InvokeResult instead of throwing. Lookup searches public and inherited methods first, then
 * the class's declared methods. It matches on the name and on parameter assignability after boxing
 * primitives, and a Placeholder entry matches any parameter. Found methods go into a static cache
 * keyed by class name, method name and declared parameter type names, so later calls with the same
 * key skip the search. invokeStatic passes the class itself as the receiver.
 */
package com.meizu.cloud.pushsdk.logging.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {

    private static final HashMap<String, Method> methodCache = new HashMap<>();

    private final ClassProvider target;
    private final String methodName;
    /**
     * Declared types, used both for lookup and for the cache key.
     */
    private Class<?>[] parameterTypes;

    public MethodInvoker(ClassProvider target, String methodName, Class<?>... parameterTypes) {
        this.target = target;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Boxing both sides lets an int parameter match Integer.class, since
     * int.class.isAssignableFrom(Integer.class) is false.
     */
    private Class<?> wrapPrimitive(Class<?> c) {
        if (c == null) {
            return null;
        }

        if (c.isPrimitive()) {
            if (boolean.class == c) {
                c = Boolean.class;
            } else if (int.class == c) {
                c = Integer.class;
            } else if (long.class == c) {
                c = Long.class;
            } else if (short.class == c) {
                c = Short.class;
            } else if (byte.class == c) {
                c = Byte.class;
            } else if (double.class == c) {
                c = Double.class;
            } else if (float.class == c) {
                c = Float.class;
            } else if (char.class == c) {
                c = Character.class;
            } else if (void.class == c) {
                c = Void.class;
            }
        }
        return c;
    }

    /**
     * The first match in array order wins, so when overloads both accept the types, the choice
     * depends on how reflection lists them.
     */
    private Method findMethod(Class<?>[] parameterTypes) throws NoSuchMethodException, ClassNotFoundException {
        Class<?> targetClass = target.getTargetClass();
        //从公开的方法中找
        Method[] methods = targetClass.getMethods();
        for (Method method : methods) {
            if (matches(method, methodName, parameterTypes)) {
                return method;
            }
        }
        //从所有声明的方法中找，包含私有方法
        methods = targetClass.getDeclaredMethods();
        for (Method method : methods) {
            if (matches(method, methodName, parameterTypes)) {
                return method;
            }
        }

        throw new NoSuchMethodException(StringDecoder._se_v1("").intern() + methodName + StringDecoder._se_v1("").intern() + Arrays.toString(parameterTypes) + StringDecoder._se_v1("").intern() + targetClass);
    }

    private boolean matches(Method method, String methodName, Class<?>[] parameterTypes) {
        return method.getName().equals(methodName) && parametersMatch(method.getParameterTypes(), parameterTypes);
    }

    private boolean parametersMatch(Class<?>[] methodParamTypes, Class<?>[] paramTypes) {
        if (methodParamTypes.length == paramTypes.length) {
            for (int i = 0; i < paramTypes.length; i++) {
                // Example: a method parameter of Object accepts String, but a parameter of long
                // does not accept int, because Long.class is not assignable from Integer.class.
                if (paramTypes[i] != Placeholder.class && !wrapPrimitive(methodParamTypes[i]).isAssignableFrom(wrapPrimitive(paramTypes[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Example: for class a.B, method run and types int and String, the key is
     * "a.Brunintjava.lang.String", with no separators.
     */
    private String cacheKey() throws ClassNotFoundException {
        StringBuilder builder = new StringBuilder(target.getTargetClass().getName());
        builder.append(methodName);
        for (Class<?> type : parameterTypes) {
            builder.append(type.getName());
        }
        return builder.toString();
    }

    public <T> InvokeResult<T> invoke(Object receive, Object... arguments) {
        InvokeResult<T> invokeResult = new InvokeResult<>();
        try {
            String cacheKey = cacheKey();
            Method method = methodCache.get(cacheKey);
            if (method == null) {
                // If the argument count differs from the declared count, the arguments' runtime
                // classes are searched instead; for example, passing "x" gives String.class.
                if (parameterTypes.length == arguments.length) {
                    method = findMethod(parameterTypes);
                } else {
                    Class<?>[] argumentTypes = parameterTypes;
                    if (arguments.length > 0) {
                        argumentTypes = new Class[arguments.length];
                        for (int i = 0; i < arguments.length; i++) {
                            argumentTypes[i] = arguments[i].getClass();
                        }
                    }
                    method = findMethod(argumentTypes);
                }
                // Stored under the declared-type key even when the method was found from argument
                // types.
                methodCache.put(cacheKey, method);
            }
            // Needed to call non-public methods found through getDeclaredMethods.
            method.setAccessible(true);
            //noinspection unchecked
            invokeResult.value = (T) method.invoke(receive, arguments);
            invokeResult.success = true;
        } catch (Exception e) {
            // Any failure is logged, and the result returns without success being set: a missing
            // class or method, an access error, or an exception thrown inside the called method.
            DebugLogger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return invokeResult;
    }

    public <T> InvokeResult<T> invokeStatic(Object... arguments) {
        try {
            return invoke(target.getTargetClass(), arguments);
        } catch (ClassNotFoundException ignore) { }
        return new InvokeResult<>();
    }

    /**
     * Marker for parameterTypes entries that match any parameter type during lookup.
     */
    public class Placeholder {}

}
