/*
 * Checks LightweightDirectory's searches and attribute handling against the in-memory Directory.
 * Options in namespace "ldap" bind it as the manager and set user searches under People with
 * (uid={0}), and group searches under Groups with (cn={0}). Each {0} is filled from the matching
 * args option. The attribute options name which user attributes are read and under what alias.
 */
package net.lanmeno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import etc.Directory;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class LightweightDirectoryTest {
    @ClassRule
    public static Directory directory = new Directory();
    static LightweightDirectory ldap;

    @BeforeClass
    public static void start() throws Exception {
        Options options = new Options();
        // The namespace is the prefix every option key below starts with.
        options.setNamespace("ldap");
        options.setProperty("ldap.provider.url", directory.url());
        options.setProperty("ldap.provider.username", Directory.MANAGER);
        options.setProperty("ldap.provider.password", "manager");
        options.setProperty("ldap.user.search.scope", Directory.PEOPLE);
        options.setProperty("ldap.user.search.filter.expr", "(uid={0})");
        // "*" fills {0}, so (uid=*) matches both people.
        options.setProperty("ldap.user.search.filter.args", "*");
        options.setProperty("ldap.user.attribute.mail", "email");
        options.setProperty("ldap.user.attribute.cn", "fullName");
        // An empty alias keeps uid among the read attributes but leaves it out of the alias map.
        options.setProperty("ldap.user.attribute.uid", "");
        options.setProperty("ldap.user.default.locale", "en_US");
        options.setProperty("ldap.group.search.scope", Directory.GROUPS);
        options.setProperty("ldap.group.search.filter.expr", "(cn={0})");
        // (cn=dev*) matches the developers group only.
        options.setProperty("ldap.group.search.filter.args", "dev*");
        ldap = new LightweightDirectory(options);
    }

    @Test
    public void usersAndGroupsAreSearched() throws Exception {
        TreeSet<String> users = new TreeSet<>();
        // The visitor runs once per search result; the TreeSet sorts them so search order does not
        // matter, and "?" would stand for a missing mail.
        ldap.visitUsers(result -> users.add(LightweightDirectory.getAttribute(result, "mail", "?")));
        assertEquals("[asmith@example.com, jdoe@example.com]", users.toString());
        TreeSet<String> groups = new TreeSet<>();
        // Result names are relative to the search base, hence cn=developers alone.
        ldap.visitGroups(result -> groups.add(result.getName()));
        assertEquals("[cn=developers]", groups.toString());
    }

    @Test
    public void userAttributesAndAliases() throws Exception {
        assertEquals("John Doe", LightweightDirectory.getAttribute(ldap.getUserAttributes("jdoe"), "cn", null));
        // An attribute absent from the entry returns the given default.
        assertEquals("none", LightweightDirectory.getAttribute(ldap.getUserAttributes("jdoe"), "title", "none"));
        String[] attributes = ldap.userAttributes();
        Arrays.sort(attributes);
        assertEquals("[cn, mail, uid]", Arrays.toString(attributes));
        assertEquals(Map.of("mail", "email", "cn", "fullName"), ldap.userAttributeAliases());
        assertEquals("en_US", ldap.getUserDefault("locale"));
        // The user name pattern is the filter args value.
        assertEquals("*", ldap.userNamePattern());
    }

    @Test
    public void userNamesAreEscapedInTheFilter() throws Exception {
        // The name is escaped before going into the filter, so "*" is literal and no user "j*"
        // exists.
        assertNull(ldap.getUserAttributes("j*"));
        // Filter escaping turns each special character into a backslash and its hex code: * into
        // \2a, ( into \28, ) into \29 and \ into \5c.
        assertEquals("a\\2a\\28b\\29\\5c", LightweightDirectory.escapeFilterValue("a*(b)\\"));
    }
}
