/*
 * Checks how ServiceUtil looks up services through the JNDI context that TestServices provides,
 * and what it does when a name is missing.
 */
package com.jalvinex.sf.server.services;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.cache.service.CacheService;

import javax.naming.NamingException;

import org.junit.Test;

public class ServiceUtilTest {

    @Test
    public void aServiceIsLookedUpByItsJndiNameOnceThenCached() {
        CacheService first = TestServices.register(CacheService.class, (method, args) -> "first");
        // Registering again replaces the JNDI entry, yet the first object still comes back, so
        // ServiceUtil caches the result of its first lookup.
        assertSame(first, ServiceUtil.getCacheService());
        TestServices.register(CacheService.class, (method, args) -> "second");
        assertSame(first, ServiceUtil.getCacheService());
    }

    @Test
    public void anUnboundNameFails() {
        // No wiki service is registered, so the NamingException from the lookup comes back wrapped
        // as the cause of an SfSystemException.
        SfSystemException failure = assertThrows(SfSystemException.class, ServiceUtil::getWikiService);
        assertTrue(failure.getCause() instanceof NamingException);
    }
}
