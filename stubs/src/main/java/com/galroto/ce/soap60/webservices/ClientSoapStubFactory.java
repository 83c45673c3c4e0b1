/*
 * Stand-in for the server's SOAP SDK: instead of a SOAP client it hands out one in-memory server
 * per URL, alive for the JVM (see InMemoryServer).
 */
package com.galroto.ce.soap60.webservices;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientSoapStubFactory {
    private static final Map<String, InMemoryServer> SERVERS = new ConcurrentHashMap<>();

    public static Object getSoapStub(Class<?> type, String url) {
        if (url == null) {
            throw new IllegalArgumentException("no server URL");
        }
        return type.cast(SERVERS.computeIfAbsent(url, u -> new InMemoryServer()));
    }
}
