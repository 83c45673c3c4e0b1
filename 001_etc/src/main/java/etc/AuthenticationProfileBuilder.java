/*
 * Builds authentication profiles, each wrapping one login module with a code, a flag and a list
 * holding one options map. Two static tables keyed by short name supply the code/flag pair and the
 * default options for "Ldap", "LdapExtended" and "Kerberos". createDefaultProfile reads those
 * tables. addDefaultProfile parses an XML configuration and, through addDefaultProfileType, writes
 * a new or replacement entry into the same tables. A short name must therefore be in the tables
 * before createDefaultProfile is called with it.
 */
package etc;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

@Singleton
public class AuthenticationProfileBuilder {

    // Ldap configurations
    public static LinkedHashMap<String, String> LDAP_MODULE_OPTIONS =
            new LinkedHashMap<String, String>() {{
                put("java.naming.provider.url", "ldap://ldaphost.jboss.org:1389");
                put("java.naming.security.authentication"   , "simple");
                put("principalDNPrefix"                     , "uid=");
                put("principalDNSuffix"                     , ",ou=People,o=jboss.org");
                put("allowEmptyPasswords"                   , "false");
                put("java.naming.factory.initial"           , "com.sun.jndi.ldap.LdapCtxFactory");
            }};
    
    public static LinkedHashMap<String, String> LDAP_LOGIN_MODULE =
            new LinkedHashMap<String, String>() {{
                // The code is read from AUTHENTICATION_MAP, which CodeLookUp inherits from
                // ModulesMap, so the value is fixed when this class initializes.
                put("code", CodeLookUp.AUTHENTICATION_MAP.get("Ldap"));
                // Under JAAS semantics, "sufficient" means success of this module alone can
                // complete login, and failure lets later modules still be tried.
                put("flag", "sufficient");
            }};

    public static LinkedHashMap<String, String> LDAPEXT_MODULE_OPTIONS = 
            new LinkedHashMap<String, String>() {{
                put("java.naming.provider.url"              , "ldap://ldapserver/");
                put("java.naming.referral"                  , "follow");
                put("java.naming.factory.initial"           , "com.sun.jndi.ldap.LdapCtxFactory");
                put("java.naming.security.authentication"   , "simple");
                put("bindDN"                                , "cn=binduser,OU=Users,DC=domain,DC=local");
                put("bindCredential"                        , "bindpasswd");
                put("baseCtxDN"                             , "ou=Users,DC=domain,DC=local");
                put("baseFilter"                            , "(uid={0})");
                put("roleAttributeID"                       , "memberOf");
                put("roleAttributeIsDN"                     , "true");
                put("rolesCtxDN"                            , "DC=domain,DC=local");
                put("roleFilter"                            , "(member={1})");
                put("roleRecursion"                         , "1");
                put("searchTimeLimit"                       , "5000");
                put("searchScope"                           , "SUBTREE_SCOPE");
                put("allowEmptyPasswords"                   , "false");
            }};

    public static LinkedHashMap<String, String> LDAPEXT_LOGIN_MODULE =
            new LinkedHashMap<String, String>() {{
                put("code", CodeLookUp.AUTHENTICATION_MAP.get("LdapExtended"));
                put("flag", "sufficient");
            }};
            
    // Kerberos configurations
    public static LinkedHashMap<String, String> KRB5_MODULE_OPTIONS =
            new LinkedHashMap<String, String>() {{
                put("java.security.krb5.realm"              , "yoursite.com");
                put("java.security.krb5.kdc"                , "kdc.yoursite.com:88");
            }};
    
    public static LinkedHashMap<String, String> KRB5_LOGIN_MODULE =
            new LinkedHashMap<String, String>() {{
                // Unlike the two LDAP entries, the Kerberos code is a literal JDK class name
                // rather than a lookup.
                put("code", "com.sun.security.auth.module.Krb5LoginModule");
                put("flag", "sufficient");
            }};
            
    /*
    * Maps a profile short name to its login module code and flag.
    */
    public static Map<String, Map> CODE_LOGIN_MODULE_MAP = 
            new HashMap<String, Map>() {{
                put("Ldap", LDAP_LOGIN_MODULE);
                put("LdapExtended", LDAPEXT_LOGIN_MODULE);
                put("Kerberos", KRB5_LOGIN_MODULE);
            }};

    /**
     * Uses the same keys as CODE_LOGIN_MODULE_MAP; its values are the shared static option maps,
     * which callers copy before handing out.
     */
    public static Map<String, Map> CODE_MODULE_OPTIONS_MAP = 
            new HashMap<String, Map>() {{
                put("Ldap"          , LDAP_MODULE_OPTIONS);
                put("LdapExtended"  , LDAPEXT_MODULE_OPTIONS);
                put("Kerberos"      , KRB5_MODULE_OPTIONS);
            }};

     /**
      * Creates a default LDAPExtended profile
      * @return a default profile
      */
    public static AuthenticationProfile createDefaultLdapExt() {
        return createDefaultProfile("LdapExtended");
    }

    /**
     * Creates a default LDAP profile (not Extended)
     * @return a default profile
     */
    public static AuthenticationProfile createDefaultLdap() {
        return createDefaultProfile("Ldap");
    }

    /**
     * For example, "Kerberos" yields code com.sun.security.auth.module.Krb5LoginModule, flag
     * sufficient, a realm and a KDC option, and the name "Default Kerberos". A name in neither
     * table makes the copy below throw NullPointerException.
     */
    public static AuthenticationProfile createDefaultProfile(String shortName) {
        LoginModule loginModule = new LoginModule();
        List moduleOptions = new ArrayList();
        // Copying means changes to the returned profile's options never reach the static default
        // maps.
        LinkedHashMap optionsMap = new LinkedHashMap(CODE_MODULE_OPTIONS_MAP.get(shortName));

        loginModule.setCode((String) CODE_LOGIN_MODULE_MAP.get(shortName).get("code"));
        loginModule.setFlag((String) CODE_LOGIN_MODULE_MAP.get(shortName).get("flag"));
        // The options list always holds exactly one map.
        moduleOptions.add(optionsMap);
        loginModule.setModuleOptions(moduleOptions);

        return new AuthenticationProfile("Default " + shortName, loginModule);
    }

    /**
     * Adds a default profile built from the given configuration and registers
     * its type so that it can later be created by its short name.
     *
     * @param   moduleConfig contains fields and related data in the source
     *          for creating a new authentication profile.
     * @return  an Authentication Profile to be used by other class methods
     */
    public static AuthenticationProfile addDefaultProfile(XMLConfiguration moduleConfig) {
        LoginModule loginModule = new LoginModule();
        List moduleOptions = new ArrayList();
        
        LinkedHashMap map;

        // These attribute paths expect one authentication-profile element with one login-module
        // child; if an attribute is absent, getString returns null and that null is stored as is.
        String shortName    = moduleConfig.getString("authentication-profile[@shortname]");
        String code         = moduleConfig.getString("authentication-profile.login-module[@code]");
        String flag         = moduleConfig.getString("authentication-profile.login-module[@flag]");
        
        loginModule.setCode(code);
        loginModule.setFlag(flag);
        
        // read the module options as name/value pairs
        List<HierarchicalConfiguration> fields =
                moduleConfig.configurationsAt("authentication-profile.login-module.module-option");
        
        
        map = new LinkedHashMap();
        // Repeated option names keep their first position but take the last value; for example,
        // name="a" value="1" then name="a" value="2" leaves a=2.
        for (HierarchicalConfiguration field : fields) {
            map.put(field.getString("[@name]"), field.getString("[@value]"));
        }
        moduleOptions.add(map);
        loginModule.setModuleOptions(moduleOptions);
        // The profile is registered before it is returned, so createDefaultProfile(shortName)
        // works afterwards, and registering an existing name such as "Ldap" replaces its defaults.
        addDefaultProfileType(shortName, loginModule);
        return new AuthenticationProfile("Default " + shortName, loginModule);
    }
    
    /*
    * Registers a profile type under its short name so that it can be
    * built by the create default profile methods.
    */
    public static void
    addDefaultProfileType(String shortName, LoginModule module) {
    
        // The module code is recorded against the short name in SupportedAuthenticationTypes,
        // whose SUPPORTED_TYPES entries CodeLookUp.getShortName searches by code.
        SupportedAuthenticationTypes.putType(shortName, module.getCode());
        //CODE_LOGIN_MODULE_MAP
        LinkedHashMap loginMap = new LinkedHashMap();
        loginMap.put("code", module.getCode());
        loginMap.put("flag", module.getFlag());
        CODE_LOGIN_MODULE_MAP.put(shortName, loginMap);
        
        LinkedHashMap modulesMap = new LinkedHashMap();
        // The options are copied into a fresh map, so later changes to the module's options map do
        // not alter the stored defaults.
        modulesMap.putAll(module.getOptionsMap());        
        CODE_MODULE_OPTIONS_MAP.put(shortName, modulesMap);
    }
}
