/*
 * Registry of creatable profile types, keyed by short name in insertion order: the three built-ins
 * first, then whatever putType adds.
 */
package etc;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jboss.as.security.ModulesMap;

/**
 * The profile types the add-on can create: short name -> login module code. Profile definitions
 * (ctfauth*.xml) add theirs through putType.
 */
public class SupportedAuthenticationTypes {

    public static final Map<String, String> SUPPORTED_TYPES = new LinkedHashMap<String, String>();

    static {
        putType("Ldap", ModulesMap.AUTHENTICATION_MAP.get("Ldap"));
        putType("LdapExtended", ModulesMap.AUTHENTICATION_MAP.get("LdapExtended"));
        putType("Kerberos", AuthenticationProfileBuilder.KRB5_LOGIN_MODULE.get("code"));
    }

    /**
     * Reusing a short name replaces its code but keeps its place, since LinkedHashMap keeps the
     * order of first insertion.
     */
    public static void putType(String shortName, String code) {
        SUPPORTED_TYPES.put(shortName, code);
    }
}
