/*
 * Checks that AuthenticationProfileBuilder hands out a default authentication profile per type
 * name, built fresh on each call, and that an XML definition registers a further type. Default
 * profiles are named "Default " plus the type, and the login module class sits in the options
 * under "code".
 */
package etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.apache.commons.configuration.XMLConfiguration;
import org.junit.Test;

public class AuthenticationProfileBuilderTest {

    @Test
    public void defaultProfilesAreFreshCopiesOfTheirType() {
        AuthenticationProfile ldap = AuthenticationProfileBuilder.createDefaultProfile("Ldap");
        assertEquals("Default Ldap", ldap.getName());
        assertEquals("Ldap", ldap.getType());
        assertEquals("org.jboss.security.auth.spi.LdapLoginModule", ldap.getModuleOption("code"));
        assertEquals("uid=", ldap.getModuleOption("principalDNPrefix"));

        // Changing one profile's option map must not reach the next default: createDefaultLdap
        // returns its own copy with the original "uid=" prefix and a different id.
        ldap.getLoginModule().getOptionsMap().put("principalDNPrefix", "cn=");
        AuthenticationProfile again = AuthenticationProfileBuilder.createDefaultLdap();
        assertEquals("uid=", again.getModuleOption("principalDNPrefix"));
        assertNotEquals(ldap.getId(), again.getId());
        assertEquals("com.sun.security.auth.module.Krb5LoginModule", AuthenticationProfileBuilder.createDefaultProfile("Kerberos").getModuleOption("code"));
        // An unregistered type name fails with NullPointerException rather than returning null.
        assertThrows(NullPointerException.class, () -> AuthenticationProfileBuilder.createDefaultProfile("Unknown"));
    }

    @Test
    public void profileDefinitionAddsAType() throws Exception {
        XMLConfiguration definition = new XMLConfiguration("stubs/server/ctfauth-usersroles.xml");
        // addDefaultProfile both returns the profile and registers its type, so
        // createDefaultProfile can later build "UsersRoles" by name.
        AuthenticationProfile profile = AuthenticationProfileBuilder.addDefaultProfile(definition);
        assertEquals("Default UsersRoles", profile.getName());
        assertEquals("UsersRoles", profile.getType());

        AuthenticationProfile created = AuthenticationProfileBuilder.createDefaultProfile("UsersRoles");
        assertEquals("org.jboss.security.auth.spi.UsersRolesLoginModule", created.getModuleOption("code"));
        assertEquals("roles.properties", created.getModuleOption("rolesProperties"));
        // The module's short name equals the type taken from the definition.
        assertEquals("UsersRoles", created.getLoginModule().getShortName());
    }
}
