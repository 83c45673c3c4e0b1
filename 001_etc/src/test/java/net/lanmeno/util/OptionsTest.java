/*
 * Checks Options against a small properties stream whose 'namespace' entry makes each short key
 * read as 'ldap.' plus that key. It also checks the short-name lookup of CodeLookUp and the
 * greeting of GreetingServiceImpl.
 */
package net.lanmeno.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import etc.CodeLookUp;
import etc.GreetingServiceImpl;

import java.io.ByteArrayInputStream;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;

/** Options, CodeLookUp and GreetingService. */
public class OptionsTest {

    @Test
    public void optionsAreReadThroughTheirNamespace() throws Exception {
        // 'other' lies outside the namespace and 'namespace' only names it, so neither should be
        // reached through the short-key methods.
        Options options = new Options(new ByteArrayInputStream(
                "namespace=ldap\nldap.user.scope=ou=People\nldap.user.args=a, b ,c\nldap.sync=TRUE\nldap.limit=5\nother=x\n".getBytes()));
        assertEquals("ou=People", options.stringOf("user.scope"));
        assertEquals("fallback", options.stringOf("missing", "fallback"));
        // The value 'a, b ,c' is expected split at the commas, with the spaces around each item
        // dropped.
        assertArrayEquals(new String[] { "a", "b", "c" }, options.listOf("user.args"));
        // 'TRUE' in capitals is expected to count as true.
        assertTrue(options.booleanOf("sync"));
        assertEquals(5, options.intOf("limit"));
        // Without a fallback a missing key must throw, and the message names the full key, here
        // 'ldap.missing'.
        NoSuchElementException missing = assertThrows(NoSuchElementException.class, () -> options.stringOf("missing"));
        assertEquals("missing 'ldap.missing'", missing.getMessage());

        // Only the four 'ldap.' keys are listed; 'namespace' and 'other' are left out.
        assertEquals(Set.of("ldap.user.scope", "ldap.user.args", "ldap.sync", "ldap.limit"), options.namespacedPropertyNames());
        // The namespace is stripped but the given prefix is kept, so the subset holds exactly
        // 'user.scope' and 'user.args'.
        Properties user = options.subset("user.");
        assertEquals("ou=People", user.getProperty("user.scope"));
        assertEquals(2, user.size());
        // getProperty reads a raw key, with no namespace added.
        assertEquals("x", options.getProperty("other"));
    }

    @Test
    public void codeLookUpGivesTheShortNameOfAModuleCode() {
        // A known module class name maps to its short name, an unknown one gives null, and a null
        // name throws.
        assertEquals("LdapExtended", CodeLookUp.getShortName("org.jboss.security.auth.spi.LdapExtLoginModule"));
        assertEquals(null, CodeLookUp.getShortName("org.example.Unknown"));
        assertThrows(NullPointerException.class, () -> CodeLookUp.getShortName(null));
    }

    @Test
    public void greetingServiceSaysHi() {
        assertEquals("hi!!!!", new GreetingServiceImpl().hello());
    }
}
