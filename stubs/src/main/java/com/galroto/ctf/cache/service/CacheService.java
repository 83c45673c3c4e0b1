/* Stand-in for the server's CacheService interface: only the members the code calls. */
package com.galroto.ctf.cache.service;

public interface CacheService {
    Object getCachedObject(String cacheName, String key);
    void putCachedObject(String cacheName, String key, Object value);
}
