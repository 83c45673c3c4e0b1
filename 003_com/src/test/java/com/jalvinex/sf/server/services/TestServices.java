/*
 * Provides the JNDI context that tests use in place of a container. Tests register dynamic
 * proxies, or bind objects, into one static map, and the context proxy answers lookups from it. A
 * lookup matches an exact name first, then a registered simple interface name inside a longer JNDI
 * name. The static block installs this class as the initial context factory when it loads.
 */
package com.jalvinex.sf.server.services;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

/**
 * A JNDI context for tests, where ServiceUtil finds the services a test registers: a lookup of
 * "java:app/.../CoreServiceImpl!..." answers the CoreService registered.
 */
public class TestServices implements InitialContextFactory {
    /**
     * Registered services are keyed by simple interface name and bound objects by their full name.
     * A later put under the same key replaces the earlier entry.
     */
    static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestServices.class.getName());
    }

    public interface Handler {
        Object answer(String method, Object[] args) throws Exception;
    }

    /** @return a service of that interface answering every call through the handler */
    public static <T> T register(Class<T> type, Handler handler) {
        // Every method on the proxy, including toString and equals, goes to the handler by name,
        // so the handler must answer any call it may receive.
        T service = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> handler.answer(method.getName(), args)));
        SERVICES.put(type.getSimpleName(), service);
        return service;
    }

    /** Binds an object under its JNDI name. */
    public static void bind(String name, Object value) {
        SERVICES.put(name, value);
    }

    /** Sets a field the container would inject. */
    public static <T> T inject(T target, String field, Object value) throws ReflectiveOperationException {
        // Walks up from the object's class through its superclasses and sets the first field of
        // that name it finds. It throws only when no class declares the field.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field declared = type.getDeclaredField(field);
                declared.setAccessible(true);
                declared.set(target, value);
                return target;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(field);
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
            // Any Context method whose first argument is a stored key gets that entry. Only lookup
            // falls back to the substring match; anything else is reported as not found.
            if (SERVICES.containsKey(String.valueOf(args[0]))) {
                return SERVICES.get(String.valueOf(args[0]));
            }
            for (Map.Entry<String, Object> service : SERVICES.entrySet()) {
                if (method.getName().equals("lookup") && String.valueOf(args[0]).contains("/" + service.getKey() + "Impl!")) {
                    return service.getValue();
                }
            }
            throw new NameNotFoundException(String.valueOf(args[0]));
        });
    }
}
