/*
 * Wraps a class and an optional instance so that reflective calls can be chained.
 * reflect(className) holds only the class, and reflect(object) holds the class and the instance.
 * newInstance and method each return a new wrapper around their result, which get() unwraps at the
 * end. Lookups go through matches, which checks the argument count and then checks each argument
 * against its parameter after wrap boxes primitives. Lookup failures, invocation failures and
 * exceptions thrown by the called code all surface as unchecked RuntimeException.
 */
package com.talvirio.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fluent reflection: reflect(..).newInstance(..).method(..).get().
 * Arguments match parameters by type; boxed values match primitives, null matches any
 * reference type, and the most specific overload wins. Failures are RuntimeExceptions.
 */
public class ReflectUtils {

    /**
     * The class searched for constructors and methods; it is never null, since both factories take
     * it from a class name or a live object.
     */
    private final Class<?> type;
    /**
     * Receiver for method calls; null after reflect(className), so only static methods can be
     * called on that wrapper.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            // Class.forName also initialises the class; a missing class becomes a RuntimeException
            // that carries the name.
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("class not found: " + className, e);
        }
    }

    /**
     * object must be non-null because getClass() is called on it; its runtime class, not the
     * declared type, decides which members are found.
     */
    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object.getClass(), object);
    }

    public ReflectUtils newInstance(Object... args) {
        Constructor<?> best = null;
        // getDeclaredConstructors includes non-public constructors, and setAccessible below lets
        // them be called.
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (best == null && matches(c.getParameterTypes(), args)) {
                best = c;
            }
        }
        if (best == null) {
            throw new RuntimeException("no constructor of " + type.getName() + " for " + args.length + " args");
        }
        try {
            best.setAccessible(true);
            return reflect(best.newInstance(args));
        } catch (InvocationTargetException e) {
            // The constructor's own exception becomes the cause, so callers see it instead of the
            // reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Calls the method; a void method keeps this object, otherwise the result is wrapped.
     */
    public ReflectUtils method(String name, Object... args) {
        List<Method> all = new ArrayList<>();
        // getMethods adds public methods, including inherited ones; the loop below adds every
        // declared method of each class up the superclass chain, so private and protected ones are
        // reachable too.
        for (Method m : type.getMethods()) {
            all.add(m);
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                all.add(m);
            }
        }
        Method best = null;
        for (Method m : all) {
            if (best == null && m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                best = m;
            }
        }
        if (best == null) {
            throw new RuntimeException("no method " + name + " on " + type.getName() + " for " + args.length + " args");
        }
        try {
            best.setAccessible(true);
            Object result = best.invoke(object, args);
            // For a void method the chain keeps the current receiver, so method("setX",
            // 1).method("getX") works on the same object.
            return best.getReturnType() == void.class ? this : reflect(result);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // Unchecked cast, so a wrong T fails with ClassCastException where the caller assigns the
        // result; after reflect(className) this returns null.
        return (T) object;
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument fits any reference parameter but no primitive one; otherwise the
            // parameter is boxed first, so an int parameter accepts Integer 5, but an Integer does
            // not match a long parameter.
            if (args[i] == null ? params[i].isPrimitive() : !wrap(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        // Only void can reach this line, since the other eight primitives return above.
        return Void.class;
    }
}
