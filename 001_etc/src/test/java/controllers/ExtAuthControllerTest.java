/*
 * Drives the add-on's profile routes end to end against one shared test server. It checks results
 * in both places they land: the profiles JSON kept in the Integration Data Store, and the login
 * modules of the security domain in standalone.xml. The class logs in once and every test starts
 * from the reset state, so each test builds its own profiles from the type defaults and posts
 * them. The helpers read module codes by their last dotted segment and read stored profiles
 * straight from the store.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExtAuthControllerTest {
    static AddOnServer addOn;

    @BeforeClass
    public static void start() throws Exception {
        addOn = new AddOnServer();
        // Logs in once for the whole class; the harness's cookie manager keeps the session for
        // every later request.
        addOn.get("/?sfUsername=admin&sfLoginToken=token");
    }

    @AfterClass
    public static void stop() {
        addOn.shutdown();
    }

    @Before
    public void reset() throws Exception {
        // Runs before each test, so no test sees another test's profiles or domain changes.
        AddOnServer.reset();
    }

    static JsonObject profile(String type, String name, boolean active) throws Exception {
        // The default profile already carries an id, which later tests use to address the profile.
        JsonObject profile = addOn.defaultProfile(type);
        profile.addProperty("name", name);
        profile.addProperty("active", active);
        return profile;
    }

    static JsonObject options(JsonObject profile) {
        // Expects the one-map list shape: module-options is an array whose first object holds the
        // options.
        return profile.getAsJsonObject("login-module").getAsJsonArray("module-options").get(0).getAsJsonObject();
    }

    static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement element : elements) {
            array.add(element);
        }
        return array;
    }

    static String codes(JsonArray modules) {
        StringBuilder codes = new StringBuilder();
        for (JsonElement module : modules) {
            String code = module.getAsJsonObject().get("code").getAsString();
            // Keeps the text after the last dot, so a.b.LdapLoginModule gives LdapLoginModule. A
            // code with no dot stays whole, because lastIndexOf returns -1.
            codes.append(code.substring(code.lastIndexOf('.') + 1)).append(' ');
        }
        return codes.toString().trim();
    }

    static String saved() throws Exception {
        // Passing null makes ids a pure read of the stored profiles JSON.
        return AddOnServer.ids("profiles", null);
    }

    @Test
    public void pagesOpen() throws Exception {
        for (String page : new String[] { "/", "/read/profiles", "/update/currentvalue/ids.html", "/upgrade", "/read/sync" }) {
            HttpResponse<String> response = addOn.get(page);
            assertEquals(page, 200, response.statusCode());
            // Each page must also render HTML with an h1 heading, not just answer 200.
            assertTrue(page, response.body().contains("<h1>"));
        }
    }

    @Test
    public void staticFilesAreServed() throws Exception {
        HttpResponse<String> response = addOn.get("/assets/css/app.css");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("font-family"));
    }

    @Test
    public void domainModulesWithoutProfileAreImportedAsActiveProfiles() throws Exception {
        // After reset the store holds no profiles while the shipped domain has one module, so
        // reading the list imports that module.
        JsonArray profiles = addOn.profiles();
        assertEquals(1, profiles.size());
        JsonObject imported = profiles.get(0).getAsJsonObject();
        assertEquals("**Ldap", imported.get("name").getAsString());
        assertTrue(imported.get("active").getAsBoolean());
        // The import is also written to the store, not only returned.
        assertTrue(saved().contains("**Ldap"));
    }

    @Test
    public void loginModuleJsonIsNormalisedToAnArrayWithOneOptionsObject() {
        ExtAuthController controller = addOn.server.getInjector().getInstance(ExtAuthController.class);
        // The parser accepts single quotes, which keeps these cases short. An options object is
        // wrapped into a one-element array, and several option maps are merged into one.
        assertEquals(JsonParser.parseString("[{'code':'c','module-options':[{'a':'1'}]}]"),
                JsonParser.parseString(controller.normalizeLoginModuleJson("{'code':'c','module-options':{'a':'1'}}")));
        assertEquals(JsonParser.parseString("[{'code':'c','module-options':[{'a':'1','b':'2'}]}]"),
                JsonParser.parseString(controller.normalizeLoginModuleJson("[{'code':'c','module-options':[{'a':'1'},{'b':'2'}]}]")));
        try {
            controller.normalizeLoginModuleJson("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void securityDomainIsShownAsJsonOrPage() throws Exception {
        assertEquals("LdapLoginModule", codes(addOn.domain()));
        assertTrue(addOn.get("/read/currentvalue/standalone.html").body().contains("LdapLoginModule"));
    }

    @Test
    public void savedProfilesGoToTheStoreAndActiveOnesToTheDomain() throws Exception {
        JsonObject active = profile("LdapExtended", "Corporate", true);
        JsonObject inactive = profile("Kerberos", "Kerberos", false);
        assertEquals(200, addOn.postJson("/update/profiles", array(active, inactive)).statusCode());

        // Only the active profile reaches the domain; the inactive Kerberos one is stored but not
        // written.
        assertEquals("LdapExtLoginModule", codes(addOn.domain()));
        JsonObject written = addOn.domain().get(0).getAsJsonObject().getAsJsonObject("module-options");
        // The option comes from the LdapExtended defaults and is written through unchanged.
        assertEquals("true", written.get("throwValidateError").getAsString());
        assertTrue(saved().contains("Corporate") && saved().contains("Kerberos"));
        // the active LdapExtended profile is listed for new user creation
        String id = active.get("id").getAsString();
        // The store lists active LdapExtended profiles under a count plus numbered keys id1, url1,
        // id2, url2 and so on, counting from 1. listed turns true if any pair matches this
        // profile.
        int count = Integer.parseInt(AddOnServer.ids("activeLdapExtProfileCount", null));
        boolean listed = false;
        for (int i = 1; i <= count; i++) {
            listed |= id.equals(AddOnServer.ids("id" + i, null))
                    && "ldap://ldapserver/".equals(AddOnServer.ids("url" + i, null));
        }
        assertTrue(listed);

        // a security domain that cannot be written is reported
        Files.write(Paths.get(AddOnServer.STANDALONE), "<server/>".getBytes());
        assertEquals(500, addOn.postJson("/update/profiles", array(active)).statusCode());
    }

    @Test
    public void profilesSharingOneModuleAreNotAllActive() throws Exception {
        JsonObject profile = profile("LdapExtended", "Corporate", true);
        addOn.postJson("/update/profiles", array(profile));
        // Copying an active profile adds a second one with a new id. The checks below require the
        // pair to differ in the active flag, so only one of them stays active.
        assertEquals(200, addOn.postJson("/copy/profile", array(profile)).statusCode());

        JsonArray profiles = addOn.profiles();
        assertEquals(2, profiles.size());
        assertNotEquals(profiles.get(0).getAsJsonObject().get("id"), profiles.get(1).getAsJsonObject().get("id"));
        assertNotEquals(profiles.get(0).getAsJsonObject().get("active"), profiles.get(1).getAsJsonObject().get("active"));
    }

    @Test
    public void reorderingChangesTheStoreAndTheDomain() throws Exception {
        JsonObject ldap = profile("Ldap", "Ldap", true);
        JsonObject ldapExtended = profile("LdapExtended", "LdapExtended", true);
        addOn.postJson("/update/profiles", array(ldap, ldapExtended));
        assertEquals("LdapLoginModule LdapExtLoginModule", codes(addOn.domain()));

        assertEquals(200, addOn.postJson("/reorder/profiles", array(ldapExtended, ldap)).statusCode());
        assertEquals("LdapExtLoginModule LdapLoginModule", codes(addOn.domain()));
        // The quotes make "Ldap" match only that exact name, not the start of "LdapExtended".
        assertTrue(saved().indexOf("\"LdapExtended\"") < saved().indexOf("\"Ldap\""));
    }

    @Test
    public void applyingAProfileWritesItsModule() throws Exception {
        JsonObject kerberos = profile("Kerberos", "Kerberos", false);
        addOn.postJson("/update/profiles", array(profile("Ldap", "Ldap", true), kerberos));
        assertEquals("LdapLoginModule", codes(addOn.domain()));

        // Applying an inactive profile appends its module after the ones already in the domain
        // rather than replacing them.
        HttpResponse<String> response = addOn.post("/apply/profile/" + kerberos.get("id").getAsString(), "text/plain", "");
        assertEquals("success", AddOnServer.result(response));
        assertEquals("LdapLoginModule Krb5LoginModule", codes(addOn.domain()));

        // An unknown id yields some result other than success.
        assertNotEquals("success", AddOnServer.result(addOn.post("/apply/profile/unknown", "text/plain", "")));
    }

    @Test
    public void saveAndApplyStoresAndWritesTheProfile() throws Exception {
        JsonObject kerberos = profile("Kerberos", "Kerberos", false);
        String path = "/update/apply/profile/" + kerberos.get("id").getAsString();
        // The single profile is posted as a JSON object, not an array, and was never saved before.
        assertEquals(200, addOn.postJson(path, kerberos).statusCode());
        assertTrue(saved().contains(kerberos.get("id").getAsString()));
        // The shipped LdapLoginModule is gone afterwards, so the domain holds only this profile's
        // module.
        assertEquals("Krb5LoginModule", codes(addOn.domain()));
    }

    @Test
    public void ldapProfileIsValidatedAgainstTheDirectory() throws Exception {
        // An in-memory directory with one user entry and a known password, listening on a free
        // port, stands in for an LDAP server.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
        directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        directory.add("dn: ou=People,dc=example,dc=com", "objectClass: organizationalUnit", "ou: People");
        directory.add("dn: uid=jdoe,ou=People,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: jdoe",
                "cn: John Doe", "sn: Doe", "userPassword: secret");
        directory.startListening();
        try {
            JsonObject ldap = profile("Ldap", "Ldap", false);
            // The profile points at the directory's actual listening port and places the user
            // under ou=People.
            options(ldap).addProperty("java.naming.provider.url", "ldap://localhost:" + directory.getListenPort());
            options(ldap).addProperty("principalDNSuffix", ",ou=People,dc=example,dc=com");
            addOn.postJson("/update/profiles", array(ldap));
            // The profile is saved inactive, and validation looks it up by id. The three calls
            // differ only in pwd: right, wrong and empty.
            String form = "profid=" + ldap.get("id").getAsString() + "&uname=jdoe&pwd=";

            assertTrue(AddOnServer.result(addOn.postForm("/validate/profile", form + "secret")).contains("Authentication Successful"));
            assertTrue(AddOnServer.result(addOn.postForm("/validate/profile", form + "wrong")).contains("wrong Username/Password"));
            assertTrue(AddOnServer.result(addOn.postForm("/validate/profile", form)).contains("Password cannot be null"));
        } finally {
            // Closes open connections as the directory stops, even when an assertion failed.
            directory.shutDown(true);
        }
    }

    @Test
    public void deletingRemovesTheProfileButNotTheLastOne() throws Exception {
        JsonObject ldap = profile("Ldap", "Ldap", true);
        JsonObject kerberos = profile("Kerberos", "Kerberos", true);
        addOn.postJson("/update/profiles", array(ldap, kerberos));

        assertEquals(200, addOn.postForm("/delete/profile", "id=" + kerberos.get("id").getAsString()).statusCode());
        assertFalse(saved().contains("Kerberos"));
        assertEquals("LdapLoginModule", codes(addOn.domain()));

        // Removing the last remaining profile is refused with 500, and the profile stays stored.
        assertEquals(500, addOn.postForm("/delete/profile", "id=" + ldap.get("id").getAsString()).statusCode());
        assertTrue(saved().contains(ldap.get("id").getAsString()));
    }

    @Test
    public void createPageListsBuiltInTypesAndProfileDefinitions() throws Exception {
        String page = addOn.get("/create/profile").body();
        for (String type : new String[] { "Ldap", "LdapExtended", "Kerberos", "UsersRoles" }) {
            // The closing quote keeps "/read/default/Ldap" from matching the LdapExtended link.
            // UsersRoles is not a built-in type, so its presence shows that a profile definition
            // was loaded.
            assertTrue(type, page.contains("/read/default/" + type + "\""));
        }
        assertEquals("users.properties", options(addOn.defaultProfile("UsersRoles")).get("usersProperties").getAsString());
    }

    @Test
    public void defaultProfileOfAType() throws Exception {
        JsonObject profile = addOn.defaultProfile("LdapExtended");
        assertEquals("Default LdapExtended", profile.get("name").getAsString());
        assertEquals("LdapExtended", profile.get("type").getAsString());
        assertEquals("(uid={0})", options(profile).get("baseFilter").getAsString());
        // An unknown type fails with 500 instead of yielding an empty profile.
        assertEquals(500, addOn.get("/read/default/NoSuchType").statusCode());
    }

    @Test
    public void loginConfigIsConvertedToProfiles() throws Exception {
        File loginConfig = new File("001_etc/src/test/resources/login-config.xml");
        String boundary = "----boundary";
        // The multipart body is built by hand with CRLF line ends: a file part holding the login
        // config, a plain form field, and a closing boundary that ends in two dashes.
        String multipart = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"login-config.xml\"\r\n"
                + "Content-Type: text/xml\r\n\r\n" + new String(Files.readAllBytes(loginConfig.toPath())) + "\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nplain field\r\n--" + boundary + "--\r\n";
        String uploaded = addOn.post("/upgrade/upload/config", "multipart/form-data; boundary=" + boundary, multipart).body();
        // the modules keep the policy's order, each with its own options
        assertTrue(uploaded.matches("(?s).*Legacy LdapExtended 0.*Legacy Ldap 1.*"));
        // Counts occurrences as pieces minus one: "a bindDN b" splits into two pieces, giving 1,
        // so bindDN appears in only one module's options.
        assertEquals(1, uploaded.split("bindDN").length - 1);

        assertTrue(addOn.post("/upgrade/existing", "text/plain", "").body().contains("Legacy Ldap 1"));
        File inServer = new File("/opt/galroto/teamforge/var/etc/login-config.xml");
        Files.copy(loginConfig.toPath(), inServer.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // A file inside the server's folder is accepted; a missing path and a path outside the
        // folder both give 500.
        assertTrue(addOn.postForm("/upgrade/path", "filename=" + inServer).body().contains("Legacy LdapExtended 0"));
        assertEquals(500, addOn.postForm("/upgrade/path", "filename=/no/such/login-config.xml").statusCode());
        // a file outside the server's folder is not read
        assertEquals(500, addOn.postForm("/upgrade/path", "filename=" + loginConfig.getAbsolutePath()).statusCode());
    }

    @Test
    public void testRouteSavesTheSecurityDomain() throws Exception {
        File copy = new File(AddOnServer.ADDON_ROOT, "security-domain.xml");
        copy.delete();
        addOn.get("/test");
        // The copy may appear only after /test answers, so the test polls up to 50 times at 100
        // ms, about five seconds, before comparing.
        for (int i = 0; i < 50 && !copy.exists(); i++) {
            Thread.sleep(100);
        }
        // The copy must match standalone.xml exactly.
        assertEquals(new String(Files.readAllBytes(Paths.get(AddOnServer.STANDALONE))), new String(Files.readAllBytes(copy.toPath())));
    }
}
