/*
 * Drives the LDAP sync add-on through its HTTP endpoints and checks what reaches the sync servlet.
 * Class setup starts an LdapSyncServlet on the port taken from LDAPSyncController.servletUrl(),
 * then an AddOnServer, and logs in once through the root URL, so every test shares that session
 * and the servlet's state. Tests read state back through status(), whose text says whether the
 * sync is started or stopped and holds a run-once counter, and through configuration(), which
 * parses the JSON the add-on returns. Because this state persists between tests, the counter check
 * compares against the value read just before the action rather than a fixed number.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;

import ldapsync.LdapSyncServlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LDAPSyncControllerTest {
    static AddOnServer addOn;
    static LdapSyncServlet servlet;

    @BeforeClass
    public static void start() throws Exception {
        // The servlet must listen before the add-on forwards any sync action to it, and only the
        // port of the servlet URL is used here.
        servlet = new LdapSyncServlet(URI.create(LDAPSyncController.servletUrl()).getPort());
        addOn = new AddOnServer();
        // The response is ignored: the call only establishes the user and token the add-on keeps
        // for every later request.
        addOn.get("/?sfUsername=admin&sfLoginToken=token");
    }

    @AfterClass
    public static void stop() {
        // Stopped in the reverse order of start, so the add-on goes down before the servlet it
        // forwards to.
        addOn.shutdown();
        servlet.stop();
    }

    static String status() throws Exception {
        return addOn.get("/read/sync/status").body();
    }

    static JsonObject configuration() throws Exception {
        // AddOnServer.result pulls the payload out of the response before parsing, and
        // getAsJsonObject throws if that payload is not a JSON object.
        return JsonParser.parseString(AddOnServer.result(addOn.get("/read/sync/json"))).getAsJsonObject();
    }

    @Test
    public void savedConfigurationIsReadBackWithThePasswordStoredObfuscated() throws Exception {
        // The form value 0+0+*+*+*+%3F decodes to "0 0 * * * ?": each plus becomes a space and %3F
        // a question mark, which is what the read-back at the cron assertion expects.
        addOn.postForm("/update/sync", "providerUrl=ldap://directory:389&providerUsername=cn=sync&providerPassword=s3cret&userJobCron=0+0+*+*+*+%3F");

        JsonObject configuration = configuration();
        assertEquals("ldap://directory:389", configuration.get("provider-url").getAsString());
        assertEquals("0 0 * * * ?", configuration.get("user-job-cron").getAsString());
        // The read-back JSON gives the password in clear, while the raw stored value checked next
        // differs from it.
        assertEquals("s3cret", configuration.get("provider-password").getAsString());
        // mail-username is not posted here, so this value comes from configuration the add-on
        // already holds.
        assertEquals("relay", configuration.get("mail-username").getAsString());
        // Reads the raw value stored under namespace ldap.sync, key proj1001 and
        // ldap.sync.provider.password: it must carry the {OBF}: prefix but must not simply be the
        // clear password behind that prefix.
        String stored = AddOnServer.ids("ldap.sync", "proj1001", "ldap.sync.provider.password", null);
        assertTrue(stored.startsWith("{OBF}:"));
        assertNotEquals("{OBF}:s3cret", stored);
        // The saved provider URL must also show up on the static page.
        assertTrue(addOn.get("/read/static").body().contains("ldap://directory:389"));
    }

    @Test
    public void changingEnabledOrACronStartsOrStopsTheSync() throws Exception {
        // The first pair toggles the enabled flag with the same cron value: true starts the sync,
        // false stops it.
        addOn.postForm("/update/sync", "enabled=true&userDataJobCron=1");
        assertTrue(status().contains("LDAP sync started"));
        addOn.postForm("/update/sync", "enabled=false&userDataJobCron=1");
        assertTrue(status().contains("LDAP sync stopped"));

        // After an explicit stop, saving the same enabled flag and cron again leaves the sync
        // stopped; only changing the cron from 1 to 2 starts it again.
        addOn.postForm("/update/sync", "enabled=true&userDataJobCron=1");
        addOn.post("/update/sync/stop", "text/plain", "");
        addOn.postForm("/update/sync", "enabled=true&userDataJobCron=1");
        assertTrue(status().contains("LDAP sync stopped"));
        addOn.postForm("/update/sync", "enabled=true&userDataJobCron=2");
        assertTrue(status().contains("LDAP sync started"));
    }

    @Test
    public void syncActionsReachTheServlet() throws Exception {
        // Each action must answer 200, and the status afterwards shows its effect.
        assertEquals(200, addOn.post("/update/sync/stop", "text/plain", "").statusCode());
        assertTrue(status().contains("LDAP sync stopped"));
        assertEquals(200, addOn.post("/update/sync/start", "text/plain", "").statusCode());
        assertTrue(status().contains("LDAP sync started"));
        assertEquals(200, addOn.post("/update/sync/restart", "text/plain", "").statusCode());
        assertTrue(status().contains("LDAP sync started"));
        // Reads the run-once counter out of the status text: (?s) lets .* cross line breaks and
        // the group captures the digits before " runs once", so "..., 3 runs once" gives 3 and the
        // text after runonce must then contain ", 4 runs once".
        int runs = Integer.parseInt(status().replaceAll("(?s).*, (\\d+) runs once.*", "$1"));
        assertEquals(200, addOn.post("/update/sync/runonce", "text/plain", "").statusCode());
        assertTrue(status().contains(", " + (runs + 1) + " runs once"));
    }

    @Test
    public void aSyncActionTheServletCannotServeAnswers500() throws Exception {
        // With the servlet stopped, the add-on cannot forward the action and must answer 500
        // instead of failing silently.
        servlet.stop();
        try {
            assertEquals(500, addOn.post("/update/sync/runonce", "text/plain", "").statusCode());
        } finally {
            // Recreated in finally so that later tests and the class-level stop() find a running
            // servlet, whatever order JUnit picks.
            servlet = new LdapSyncServlet(URI.create(LDAPSyncController.servletUrl()).getPort());
        }
    }
}
