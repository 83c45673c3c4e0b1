/*
 * Loads standalone.xml through ApplicationPolicyConverter, finds the security domain named in the
 * properties and turns its login-module elements into a JSON array. The two static helpers read
 * the path and locate the domain afresh on each call. SASecDomWriterUtil reuses them and the
 * logger, so reader and writer always address the same file and domain.
 */
package etc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import etc.module.ApplicationPolicyConverter;
import etc.util.AuthManagerProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the login modules of the add-on's security domain from the application server's
 * standalone.xml (authentication_manager.properties: path.standalone-xml, standalone.security-domain).
 */
public class SAReaderUtil {

    static final Logger logger = LoggerFactory.getLogger(SAReaderUtil.class);

    static String standaloneXml() {
        return AuthManagerProperties.getAsString("path.standalone-xml");
    }

    static Element securityDomain(ApplicationPolicyConverter converter, Document standalone) {
        return converter.findElement(standalone.getDocumentElement(), "security-domain", "name",
                AuthManagerProperties.getAsString("standalone.security-domain"));
    }

    /**
     * @return the domain's login modules as a JSON array of {"code", "flag", "module-options": {name: value}},
     *         or null when the file or the domain cannot be read
     */
    public String getSASecDomJson() {
        try {
            ApplicationPolicyConverter converter = new ApplicationPolicyConverter();
            // getElementsByTagName searches every descendant of the domain, so login modules at
            // any depth are listed, in document order.
            NodeList modules = securityDomain(converter, converter.getDocument(standaloneXml()))
                    .getElementsByTagName("login-module");
            JsonArray result = new JsonArray();
            for (int i = 0; i < modules.getLength(); i++) {
                Element module = (Element) modules.item(i);
                JsonObject json = new JsonObject();
                json.addProperty("code", module.getAttribute("code"));
                json.addProperty("flag", module.getAttribute("flag"));
                JsonObject options = new JsonObject();
                NodeList optionList = module.getElementsByTagName("module-option");
                for (int j = 0; j < optionList.getLength(); j++) {
                    Element option = (Element) optionList.item(j);
                    // Options become a JSON object rather than the one-map list LoginModule holds.
                    // A repeated option name keeps the last value, since addProperty replaces an
                    // existing member.
                    options.addProperty(option.getAttribute("name"), option.getAttribute("value"));
                }
                json.add("module-options", options);
                result.add(json);
            }
            return result.toString();
        } catch (Exception e) {
            logger.error("Cannot read the security domain from " + standaloneXml() + ": " + e);
            return null;
        }
    }
}
