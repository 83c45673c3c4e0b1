/*
 * Tests the session cookie header and the messages for invalid application properties.
 */
package com.jalvinex.sf.common;

import static org.junit.Assert.assertEquals;

import com.jalvinex.sf.server.apps.pluggable.InvalidApplicationProperties;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class TeamForgeCookieTest {

    @Test
    public void theCookieIsSetAsAHeaderSecureWhenTheSiteUsesSsl() {
        // The property is set for the whole JVM; with it on, the header gains Secure.
        System.setProperty("sf.option.ssl.status", "on");
        List<String> headers = new ArrayList<>();
        // The proxy records every call on the response as "first argument: second argument", so
        // the single expected entry shows that the cookie goes out in one header call.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
                new Class<?>[] { HttpServletResponse.class }, (proxy, method, args) -> headers.add(args[0] + ": " + args[1]));

        new TeamForgeCookie("sfsession", "abc123", "/sf", 3600).setCookieToResponse(response, "; HttpOnly");
        // The extra text passed in is appended after SameSite=Lax, at the very end of the header.
        assertEquals(List.of("Set-Cookie: sfsession=abc123; Path=/sf; Max-Age=3600; Secure; SameSite=Lax; HttpOnly"), headers);
    }

    @Test
    public void invalidPropertiesAreReportedInTheApplicationsWords() {
        assertEquals("timeout is not a valid application property",
                new InvalidApplicationProperties("app.invalid", new Object[] { "timeout" }).getMessage());
        // A key given without arguments, app.unknown, is returned unchanged as the message.
        assertEquals("app.unknown", new InvalidApplicationProperties("app.unknown").getMessage());
    }
}
