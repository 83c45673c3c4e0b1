/*
 * Validates LDAP authentication profiles against the in-memory Directory and checks the exact text
 * LdapValidator returns for each outcome. validate() always checks user jdoe with the shared
 * AuthManagerProperties. ldapExtended() builds an extended profile that binds as the directory
 * manager, searches users under People and roles under Groups by cn, and then applies its
 * arguments as name/value pairs overriding those options. Results are HTML fragments or plain
 * exception text, so assertions compare strings.
 */
package etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import etc.util.AuthManagerProperties;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;

public class LdapValidatorTest {
    @ClassRule
    public static Directory directory = new Directory();

    static String validate(AuthenticationProfile profile, String password) {
        return new LdapValidator(AuthManagerProperties.getProps()).validate(profile, "jdoe", password);
    }

    static AuthenticationProfile ldapExtended(String... options) {
        AuthenticationProfile profile = AuthenticationProfileBuilder.createDefaultLdapExt();
        Map<String, String> map = profile.getLoginModule().getOptionsMap();
        map.put("java.naming.provider.url", directory.url());
        map.put("bindDN", Directory.MANAGER);
        map.put("bindCredential", "manager");
        map.put("baseCtxDN", Directory.PEOPLE);
        map.put("rolesCtxDN", Directory.GROUPS);
        map.put("roleAttributeID", "cn");
        map.put("roleAttributeIsDN", "false");
        // Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException at options[i
        // + 1].
        for (int i = 0; i < options.length; i += 2) {
            map.put(options[i], options[i + 1]);
        }
        return profile;
    }

    @Test
    public void ldapProfileBindsAsTheUserAndSearchesItsRoles() {
        AuthenticationProfile profile = AuthenticationProfileBuilder.createDefaultLdap();
        Map<String, String> options = profile.getLoginModule().getOptionsMap();
        options.put("java.naming.provider.url", directory.url());
        // With the default "uid=" prefix the bind DN becomes uid=jdoe,ou=People,dc=example,dc=com,
        // the entry holding password secret.
        options.put("principalDNSuffix", "," + Directory.PEOPLE);
        assertEquals("<span style='color:green' >Authentication Successful.<br> Search/Sync not supported in normal Ldap. </span>",
                validate(profile, "secret"));

        // the uid attribute defaults to uid
        options.put("rolesCtxDN", Directory.PEOPLE);
        // jdoe's entry carries employeeType developer, so the role search under People finds a
        // value and the result ends with the search success text.
        options.put("roleAttributeID", "employeeType");
        assertTrue(validate(profile, "secret").endsWith("Search Successful.</span>"));
        // A failed user bind yields plain exception text without the green span.
        assertEquals("Exception Occured: Validation Failed due to wrong Username/Password.", validate(profile, "wrong"));

        // without a DN prefix the user name is the start of the DN
        options.remove("principalDNPrefix");
        // Without the prefix the caller must pass "uid=jdoe" itself so the assembled DN stays the
        // same.
        assertTrue(new LdapValidator(AuthManagerProperties.getProps()).validate(profile, "uid=jdoe", "secret").startsWith(
                "<span style='color:green' >Authentication Successful."));
    }

    @Test
    public void ldapExtendedProfileBindsAsTheBindUserThenAsTheUserFoundAndSearchesItsRoles() {
        assertTrue(validate(ldapExtended(), "secret").endsWith("Search Successful.</span>"));
        // The manager bind succeeds, so the success span comes first; the later bind as the found
        // user fails on the wrong password.
        assertEquals("<span style='color:green' >Authentication Successful.</span><br>Exception Occured: "
                + "Validation Failed due to wrong Username/Password.", validate(ldapExtended(), "wrong"));
        // A wrong manager credential fails the first bind, so the result ends with the
        // wrong-password text.
        assertTrue(validate(ldapExtended("bindCredential", "wrong"), "secret")
                .endsWith("Validation Failed due to wrong Username/Password."));
        // The user name fills {0}, giving (uid=nobodyjdoe), which matches no entry.
        assertTrue(validate(ldapExtended("baseFilter", "(uid=nobody{0})"), "secret")
                .endsWith("searched user is not present in the AD/LDAP server (no match found)."));
    }

    @Test
    public void otherProfileTypesAreNotValidated() {
        // Non-LDAP profile types return an empty string, and a null profile returns a message
        // instead of throwing.
        assertEquals("", validate(AuthenticationProfileBuilder.createDefaultProfile("Kerberos"), "secret"));
        assertEquals("Profile is coming as null.", validate(null, "secret"));
    }
}
