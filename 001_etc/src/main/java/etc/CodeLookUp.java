package etc;

import java.util.Map;

import org.jboss.as.security.ModulesMap;

public class CodeLookUp implements ModulesMap {
           
    /**
     * @param moduleCode Login module code (i.e. fully qualified class name)
     * @return short name of authentication profile (i.e. 'LdapExtended')
     * @throws NullPointerException if passed a null moduleCode
     */
    public static String getShortName(String moduleCode) {
        // Checked up front so a null code throws even when the table is empty, instead of
        // returning null as "not found".
        if (moduleCode == null) {
            throw new NullPointerException("getShortName passed null moduleCode");
        }

        // Linear scan by value. If several short names share a code, whichever the map yields
        // first wins; no match returns null.
        for (Map.Entry<String, String> entry : SupportedAuthenticationTypes.SUPPORTED_TYPES.entrySet()) {
            if (moduleCode.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;

    }
        
}
