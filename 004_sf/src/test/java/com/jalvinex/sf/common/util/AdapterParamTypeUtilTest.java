/*
 * Exercises the adapter parameter type checks: validate reports OK or ERROR for a value of a named
 * type, and getValue converts the value. The one-argument validate tells whether a type name is
 * known at all.
 */
package com.jalvinex.sf.common.util;

import static com.jalvinex.sf.common.util.AdapterParamTypeUtil.ERROR;
import static com.jalvinex.sf.common.util.AdapterParamTypeUtil.OK;
import static com.jalvinex.sf.common.util.AdapterParamTypeUtil.getValue;
import static com.jalvinex.sf.common.util.AdapterParamTypeUtil.validate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

public class AdapterParamTypeUtilTest {

    @Test
    public void valuesAreCheckedAndConvertedByType() throws Exception {
        assertEquals(OK, validate("integer", "42"));
        assertEquals(ERROR, validate("integer", "4x2"));
        // Booleans accept words such as yes and off; an unknown word gives null rather than false.
        assertEquals(Boolean.TRUE, getValue("boolean", "yes"));
        assertEquals(Boolean.FALSE, getValue("boolean", "off"));
        assertNull(getValue("boolean", "maybe"));
        assertEquals(new URL("https://scm.example.com/svn"), getValue("url", "https://scm.example.com/svn"));
        // URLs need a scheme, and absolute paths need a leading slash.
        assertEquals(ERROR, validate("url", "scm.example.com"));
        assertEquals(OK, validate("abs_path", "/var/svn"));
        assertEquals(ERROR, validate("abs_path", "var/svn"));
        // A restricted password that contains an apostrophe is rejected.
        assertEquals(ERROR, validate("restricted_password", "it's"));
        // An empty optional string converts to null, while a required string rejects the empty
        // value.
        assertNull(getValue("optional_string", ""));
        assertEquals(ERROR, validate("string", ""));
        // Sizes take a unit suffix: 512m passes and 10000G is rejected.
        assertEquals(OK, validate("git_lfs_max_object_size", "512m"));
        assertEquals(ERROR, validate("git_lfs_max_object_size", "10000G"));
        assertEquals("scp", getValue("hook_fetch_command_ssh", "scp"));
        // Name prefixes may use {project} and {creator} but not {owner}.
        assertEquals(OK, validate("repository_name_prefix", "{project}-{creator}_"));
        assertEquals(ERROR, validate("repository_name_prefix", "{owner}"));
        assertEquals(ERROR, validate("no_such_type", "x"));
        assertFalse(validate("no_such_type"));
    }

    @Test
    public void aSubversionBaseUrlMustAskForCredentials() throws Exception {
        // A local server on a free port (port 0) answers 401 under /svn and 200 under /open; a
        // length of -1 means no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/svn", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.createContext("/open", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // Only a URL that asks for credentials passes, and a non-HTTP scheme fails as well.
            assertEquals(OK, validate("subversion_repository_base_url", base + "/svn"));
            assertEquals(ERROR, validate("subversion_repository_base_url", base + "/open"));
            assertEquals(ERROR, validate("subversion_repository_base_url", "ftp://localhost/svn"));
        } finally {
            server.stop(0);
        }
    }
}
