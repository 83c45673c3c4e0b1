/*
 * Exercises SfAdmin against SOAP endpoints chosen by their URL: user and group management on one,
 * the integration data store on the other. admin() builds an SfAdmin from the connection
 * properties it reads, always as admin. The first test follows a user through creation, attribute
 * update, listing and group membership. The second stores a masked password and checks that
 * idsOptions returns it under a key without the ldap.sync prefix.
 */
package net.lanmeno.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.lanmeno.sdk.GroupData;
import net.lanmeno.sdk.GroupRow;
import net.lanmeno.sdk.UserData;
import net.lanmeno.sdk.UserRow;
import net.lanmeno.util.Options;

import org.junit.Test;

public class SfAdminTest {

    static SfAdmin admin(String url) throws Exception {
        Properties connection = new Properties();
        connection.setProperty("ctf.soap.provider.url", url);
        connection.setProperty("ctf.soap.provider.username", "admin");
        connection.setProperty("ctf.soap.provider.password", "admin");
        return new SfAdmin(connection);
    }

    @Test
    public void usersAndGroupsOverTheSdk() throws Exception {
        SfAdmin admin = admin("http://users.test");
        UserData user = admin.createUser("jdoe", "jdoe@example.com", "John Doe", "en_US", "ALM");
        user.set("Organization", "Example");
        user.set("LastLogin", "2024-05-01T10:15:30Z");
        // The attributes set above are checked only after update(), through fresh reads by user
        // name.
        user.update();
        assertEquals("Example", admin.getUserData("jdoe").get("Organization"));
        assertEquals("2024-05-01T10:15:30Z", admin.getUserData("jdoe").get("LastLogin"));
        // A new user reads back as active.
        assertEquals("true", admin.getUserData("jdoe").get("Status:Active"));

        List<String> names = new ArrayList<>();
        for (UserRow row : admin.getUserList()) {
            names.add(row.get("UserName"));
        }
        // The listing holds the admin account as well as the new user.
        assertTrue(names.contains("jdoe") && names.contains("admin"));

        GroupData group = admin.createUserGroup("Developers", "all developers");
        // Membership calls take the group's Id from its GroupData, not its name.
        admin.addUserGroupMember(group.get("Id"), "jdoe");
        List<String> groups = new ArrayList<>();
        for (GroupRow row : admin.getUserMembership("jdoe")) {
            groups.add(row.get("FullName"));
        }
        assertEquals(List.of("Developers"), groups);
        admin.removeUserGroupMember(group.get("Id"), "jdoe");
        // After removal the membership iterator is empty.
        assertTrue(!admin.getUserMembership("jdoe").iterator().hasNext());
    }

    @Test
    public void idsOptionsAreFilledFromTheIntegrationDataStore() throws Exception {
        SfAdmin admin = admin("http://ids.test");
        // The namespace id is looked up by name and then used as the key space for putDataByKey.
        IIntegrationDataAppSoap ids = admin.stubFor(IIntegrationDataAppSoap.class);
        String namespace = ids.getNamespaceId(admin.getSessionId(), "ldap.sync");
        // The masking settings come from idsOptions, and the same options must later undo it.
        String stored = SfAdmin.obfuscate(admin.idsOptions(), "s3cret");
        // Stored under the full key ldap.sync.provider.password; idsOptions exposes it as
        // provider.password.
        ids.putDataByKey(admin.getSessionId(), namespace, "proj1001", "ldap.sync.provider.password", stored);

        Options options = admin.idsOptions();
        assertEquals(stored, options.stringOf("provider.password"));
        assertNotEquals("s3cret", stored);
        // The stored value differs from the clear text but decodes back to it with the same
        // options.
        assertEquals("s3cret", SfAdmin.deObfuscate(options, stored));
        // without obfuscator settings, values pass through
        assertEquals("s3cret", SfAdmin.obfuscate(new Properties(), "s3cret"));
    }
}
