/*
 * Logs in through JAAS login modules against the in-memory Directory, once from an
 * AuthenticationProfile built in code and once from a policy read from a login-config file. Both
 * use the JDK's LdapLoginModule with an authIdentity template, so jdoe binds directly as uid=jdoe
 * under People. A correct password returns normally, while a wrong one throws LoginException.
 */
package etc.module;

import static org.junit.Assert.assertThrows;

import etc.AuthenticationProfile;
import etc.Directory;
import etc.LoginModule;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.junit.ClassRule;
import org.junit.Test;

public class ValidateApplicationPolicyTest {
    @ClassRule
    public static Directory directory = new Directory();

    // The JDK's LDAP login module (picketbox's need java.security.acl, gone from this JDK)
    static final String LDAP_LOGIN_MODULE = "com.sun.security.auth.module.LdapLoginModule";

    @Test
    public void profileLogsInThroughItsLoginModule() throws Exception {
        LoginModule module = new LoginModule();
        module.setCode(LDAP_LOGIN_MODULE);
        module.setFlag("required");
        // userProvider is the server URL followed by the People DN, and {USERNAME} in authIdentity
        // is replaced by the login name.
        module.setModuleOptions(List.of(new LinkedHashMap<>(Map.of("userProvider", directory.url() + "/" + Directory.PEOPLE,
                "authIdentity", "uid={USERNAME}," + Directory.PEOPLE, "useSSL", "false"))));
        AuthenticationProfile profile = new AuthenticationProfile("Directory", module);

        // Returning without an exception is the success case; there is no return value to check.
        new ValidateApplicationPolicy().testFromProfile("jdoe", "secret", profile);
        assertThrows(LoginException.class, () -> new ValidateApplicationPolicy().testFromProfile("jdoe", "wrong", profile));
    }

    @Test
    public void configuredPolicyLogsInThroughItsLoginModule() throws Exception {
        File loginConfig = File.createTempFile("login-config", ".xml");
        // The file sets options both ways, as element text and as a value attribute, so both forms
        // must be read.
        Files.write(loginConfig.toPath(), ("<policy><application-policy name='SourceForge'><authentication>"
                + "<login-module code='" + LDAP_LOGIN_MODULE + "' flag='required'>"
                + "<module-option name='userProvider'>" + directory.url() + "/" + Directory.PEOPLE + "</module-option>"
                + "<module-option name='authIdentity' value='uid={USERNAME}," + Directory.PEOPLE + "'/>"
                + "<module-option name='useSSL'>false</module-option>"
                + "</login-module></authentication></application-policy></policy>").getBytes());
        // Keys use the same dot-prefixed names as the rewrite command: the login-config path and a
        // .policy.SourceForge entry naming the module, here with an empty value.
        Map<String, String> config = Map.of(".loginConfig", loginConfig.getPath(), ".policy.SourceForge.LdapLoginModule", "");

        ValidateApplicationPolicy validator = new ValidateApplicationPolicy();
        // Credentials are set on the fields before testFromConfig runs, which takes them from
        // there.
        validator.username = "jdoe";
        validator.password = "secret";
        validator.testFromConfig(config);
        // The same validator and configuration are reused, so only the changed password explains
        // the failure.
        validator.password = "wrong";
        assertThrows(LoginException.class, () -> validator.testFromConfig(config));
    }
}
