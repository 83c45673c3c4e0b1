/*
 * Tests that ApplicationPolicyConverter copies login modules from application policies in a
 * login-config file into the security domains of a server configuration, writing the result to a
 * separate file. Each test works on a fresh temporary copy of the standalone stub, so the stub
 * itself is never edited. The converter is used as setup, then any number of perform calls, then
 * store. written() strips whitespace between tags so assertions can match nested elements as one
 * line.
 */
package etc.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

public class ApplicationPolicyConverterTest {
    File standalone;
    File loginConfig;
    File out;

    @Before
    public void files() throws Exception {
        standalone = File.createTempFile("standalone", ".xml");
        // REPLACE_EXISTING is needed because createTempFile has already created the target, and
        // Files.copy would otherwise throw FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/server/standalone.xml"), standalone.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // A relative path, resolved against the working directory, so the tests expect to run from
        // the project root.
        loginConfig = new File("001_etc/src/test/resources/login-config.xml");
        out = File.createTempFile("standalone-new", ".xml");
    }

    String written() throws Exception {
        return new String(Files.readAllBytes(out.toPath())).replaceAll(">\\s+<", "><");
    }

    @Test
    public void policyModulesAreInsertedAndReplacedInTheSecurityDomain() throws Exception {
        ApplicationPolicyConverter converter = new ApplicationPolicyConverter();
        converter.setup(standalone.getPath(), loginConfig.getPath(), out.getPath());
        assertTrue(converter.getPolicy("SourceForge").contains("LdapExtLoginModule"));

        // The repeated insert must not add a second copy: the count below expects one occurrence.
        converter.perform("insert", "SourceForge", "LdapExtLoginModule");
        converter.perform("insert", "SourceForge", "LdapExtLoginModule");
        // The module to replace is named by the tail of its code, "spi.LdapLoginModule".
        converter.perform("replace", "SourceForge", "spi.LdapLoginModule");
        converter.perform("insert", "other", "UsersRolesLoginModule");
        converter.store();

        String xml = written();
        // split yields one more piece than there are occurrences, so one occurrence gives two
        // pieces and the count 1.
        assertEquals(1, xml.split("LdapExtLoginModule").length - 1);
        assertTrue(xml.contains("<module-option name=\"bindDN\" value=\"cn=admin,dc=example,dc=com\"/>"));
        // the replaced module now has the policy's options, and comes last
        assertTrue(xml.matches(".*LdapExtLoginModule.*<login-module code=\"org.jboss.security.auth.spi.LdapLoginModule\" flag=\"sufficient\">"
                + "<module-option name=\"principalDNPrefix\" value=\"uid=\"/></login-module></authentication>.*"));
        // A domain without modules gets an authentication element created around the inserted
        // module.
        assertTrue(xml.contains("<security-domain name=\"other\"><authentication><login-module code=\"org.jboss.security.auth.spi.UsersRolesLoginModule\""));
    }

    @Test
    public void insertIsRefusedWhereSeveralSecurityDomainsEndInThePolicyName() throws Exception {
        String xml = new String(Files.readAllBytes(standalone.toPath()));
        // Adds two domains whose names both end in "other", which makes the insert ambiguous.
        Files.write(standalone.toPath(), xml.replace("</security-domains>",
                "<security-domain name=\"other\"/><security-domain name=\"my-other\"/></security-domains>").getBytes());
        ApplicationPolicyConverter converter = new ApplicationPolicyConverter();
        converter.setup(standalone.getPath(), loginConfig.getPath(), out.getPath());
        converter.perform("insert", "other", "UsersRolesLoginModule");
        converter.store();
        // name="other" still appears once, so no domain was added, and no module was inserted
        // anywhere.
        assertEquals(1, written().split("name=\"other\"").length - 1);
        assertFalse(written().contains("UsersRolesLoginModule"));
    }

    @Test
    public void rewriteCommandTakesItsFilesAndPoliciesFromSystemProperties() throws Exception {
        System.setProperty(".inXml", standalone.getPath());
        System.setProperty(".loginConfig", loginConfig.getPath());
        System.setProperty(".outXml", out.getPath());
        // The key names the policy and the module, and the value is the action to perform.
        System.setProperty(".policy.SourceForge.LdapExtLoginModule", "insert");
        try {
            RewriteApplicationPolicy.main(new String[0]);
            assertTrue(written().contains("<login-module code=\"org.jboss.security.auth.spi.LdapExtLoginModule\" flag=\"sufficient\">"));

            // Without the input file the command throws IllegalArgumentException naming the
            // missing -D parameter.
            System.clearProperty(".inXml");
            try {
                RewriteApplicationPolicy.main(new String[0]);
                fail();
            } catch (IllegalArgumentException expected) {
                assertEquals("missing -D.inXml parameter", expected.getMessage());
            }
        } finally {
            // System properties are shared by the whole JVM, so they are cleared even on failure
            // to keep other tests unaffected.
            for (String key : new String[] { ".inXml", ".loginConfig", ".outXml", ".policy.SourceForge.LdapExtLoginModule" }) {
                System.clearProperty(key);
            }
        }
    }
}
