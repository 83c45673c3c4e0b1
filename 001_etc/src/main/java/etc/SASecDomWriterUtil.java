/*
 * Rewrites the add-on's security domain. It loads standalone.xml, finds the domain's
 * authentication element, optionally clears its login modules and appends one login-module element
 * per profile, then saves the document back to the same path. The domain lookup and the file path
 * come from SAReaderUtil, so this writes where that class reads.
 */
package etc;

import etc.module.ApplicationPolicyConverter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the login modules of profiles into the add-on's security domain in standalone.xml.
 */
public class SASecDomWriterUtil {

    /**
     * @param profiles       whose login modules are written, in this order
     * @param replaceModules remove the domain's login modules first, else append
     * @param backup         keep the previous file as standalone.xml.bak
     * @return false when the file or the domain cannot be read or written
     */
    public boolean writeToSA(List<AuthenticationProfile> profiles, boolean replaceModules, boolean backup) {
        String path = SAReaderUtil.standaloneXml();
        try {
            ApplicationPolicyConverter converter = new ApplicationPolicyConverter();
            Document standalone = converter.getDocument(path);
            Element authentication = converter.getAuthentication(SAReaderUtil.securityDomain(converter, standalone));
            NodeList old = authentication.getElementsByTagName("login-module");
            // The NodeList from getElementsByTagName is live, so removing item 0 shrinks it and
            // the loop ends once no login module is left. With replaceModules false the loop never
            // runs.
            while (replaceModules && old.getLength() > 0) {
                Node module = old.item(0);
                module.getParentNode().removeChild(module);
            }
            for (AuthenticationProfile profile : profiles) {
                LoginModule module = profile.getLoginModule();
                Element element = converter.makeElement(authentication, "login-module");
                element.setAttribute("code", module.getCode());
                element.setAttribute("flag", module.getFlag());
                // Only the first options map is written, in its iteration order, as one
                // module-option element per entry.
                for (Map.Entry<String, String> option : module.getOptionsMap().entrySet()) {
                    Element optionElement = converter.makeElement(element, "module-option");
                    optionElement.setAttribute("name", option.getKey());
                    optionElement.setAttribute("value", option.getValue());
                }
            }
            if (backup) {
                // The copy is taken from the file on disk before putDocument overwrites it, so the
                // .bak holds the previous version; an older .bak is replaced.
                Files.copy(Paths.get(path), Paths.get(path + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            }
            converter.putDocument(standalone, path);
            return true;
        } catch (Exception e) {
            SAReaderUtil.logger.error("Cannot write the security domain to " + path + ": " + e);
            return false;
        }
    }
}
