/*
 * Checks the authentication filter through real HTTP calls. Without a token the add-on refuses.
 * With sfUsername and sfLoginToken it admits the caller and keeps admitting it by session cookie.
 * Under another mode it logs in by itself.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import etc.TeamForge;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

public class AuthFilterTest {

    @Test
    public void productionModeLogsInWithTheRequestTokenAndRemembersIt() throws Exception {
        AddOnServer addOn = new AddOnServer();
        try {
            assertEquals(403, addOn.get("/").statusCode());
            // The token query logs in once. The next call has no token and still passes on the
            // cookie the harness's HttpClient kept.
            assertEquals(200, addOn.get("/?sfUsername=admin&sfLoginToken=token").statusCode());
            assertEquals(200, addOn.get("/read/profiles").statusCode());
            // another caller does not ride on that login, on any route that reads or writes the profiles
            HttpClient other = HttpClient.newHttpClient();
            for (String path : new String[] { "/read/profiles", "/read/currentvalue/standalone.json", "/read/static", "/copy/profile" }) {
                HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(addOn.server.getServerUrl() + path));
                if (path.startsWith("/copy")) {
                    request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("[]"));
                }
                assertEquals(path, 403, other.send(request.build(), HttpResponse.BodyHandlers.ofString()).statusCode());
            }
        } finally {
            addOn.shutdown();
        }
    }

    @Test
    public void otherModesLogInWithTheConfiguredAccount() throws Exception {
        // Set before the server is built, so the server sees the mode at startup, and cleared in
        // finally, so later tests run without it.
        System.setProperty("mode", "test");
        AddOnServer addOn = new AddOnServer();
        try {
            assertEquals(200, addOn.get("/").statusCode());
            assertNotNull(addOn.server.getInjector().getInstance(TeamForge.class).getSessionId());
        } finally {
            System.clearProperty("mode");
            addOn.shutdown();
        }
    }
}
