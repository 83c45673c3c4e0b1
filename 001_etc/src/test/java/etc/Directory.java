/*
 * Starts an UnboundID in-memory LDAP server under dc=example,dc=com before a test class and shuts
 * it down after, as a JUnit ExternalResource. The manager DN binds with a credential held only in
 * the server configuration, so it needs no entry of its own. Entries are added parent first,
 * because each parent must exist before its children. Tests take the address from url() only after
 * before() has run, since the listen port is known only then.
 */
package etc;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import org.junit.rules.ExternalResource;

/** An in-memory LDAP directory: people jdoe (secret) and asmith, group developers holding jdoe; a class rule. */
public class Directory extends ExternalResource {
    /**
     * Root of the tree; PEOPLE and GROUPS are organizational units directly under it, and MANAGER
     * lies outside it.
     */
    public static final String BASE = "dc=example,dc=com";
    public static final String PEOPLE = "ou=People," + BASE;
    public static final String GROUPS = "ou=Groups," + BASE;
    public static final String MANAGER = "cn=Directory Manager";
    InMemoryDirectoryServer server;

    @Override
    protected void before() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
        // The password "manager" exists only as a bind credential and is not stored in any entry.
        config.addAdditionalBindCredentials(MANAGER, "manager");
        server = new InMemoryDirectoryServer(config);
        server.add("dn: " + BASE, "objectClass: domain", "dc: example");
        server.add("dn: " + PEOPLE, "objectClass: organizationalUnit", "ou: People");
        server.add("dn: " + GROUPS, "objectClass: organizationalUnit", "ou: Groups");
        server.add("dn: uid=jdoe," + PEOPLE, "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe", "sn: Doe",
                "mail: jdoe@example.com", "employeeType: developer", "userPassword: secret");
        server.add("dn: uid=asmith," + PEOPLE, "objectClass: inetOrgPerson", "uid: asmith", "cn: Ann Smith", "sn: Smith",
                "mail: asmith@example.com", "userPassword: other");
        // groupOfNames requires at least one member, given as a full user DN.
        server.add("dn: cn=developers," + GROUPS, "objectClass: groupOfNames", "cn: developers", "member: uid=jdoe," + PEOPLE);
        // Until listening starts there is no port, and url() would fail.
        server.startListening();
    }

    public String url() {
        // No base DN is appended; callers add "/" plus a DN where a module needs one.
        return "ldap://localhost:" + server.getListenPort();
    }

    @Override
    protected void after() {
        // true also closes any client connections still open.
        server.shutDown(true);
    }
}
