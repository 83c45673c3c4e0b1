package etc.module;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * convert login modules from JBoss application-policy to security-domain
 * as follows:
 * replace   => replace the MODULE element in NAME security-domain
 * insert    => add MODULE element to NAME security-domain
 */
public class ApplicationPolicyConverter
    {

    /**
     * Shared by every instance. The static block below builds the parser and transformer once,
     * when the class loads.
     */
    static DocumentBuilder builder;      // XML parser
    static Transformer transformer;      // used to copy a document into a file
    Document outXml;                     // the new xml being created
    Document loginConfig;                // our application-policy; used to lookup login-modules
    String newFile;                      // the new file being created

    /**
     * Any factory failure is rethrown unchecked, so class initialization fails. The stack trace is
     * copied from the cause so the top frame shows where the failure happened.
     */
    static
    {
        try
        {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities in the parsed files
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder = builderFactory.newDocumentBuilder();
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        transformer = transformerFactory.newTransformer();
        }
    catch (Exception e)
        {
        RuntimeException re = new RuntimeException(e.toString(), e);
        re.setStackTrace(e.getStackTrace());
        throw re;
        }
    }

    /**
     * setup up the converter
     *
     * standaloneXML  -> standalone.xml
     * loginXML       -> application-policy login-config.xml
     * newFile        -> new standalone.xml
     */
    public void setup(String standaloneXML, String loginXML, String newFile) throws SAXException, IOException
    {
    // outXml is an in-memory copy, so the standalone.xml given here is never written back. store()
    // writes to newFile.
    Document inXml = getDocument(standaloneXML);    // input file: the JBoss security domain
    outXml = copyDocument(inXml);                   // output file: same as inXml with modifications
    loginConfig = getDocument(loginXML);            // login config: the JBoss application policies
    this.newFile = newFile;
}

    /**
     * setup only to return policy elements
     *
     * loginXML       -> application-policy login-config.xml
     * */
    public void setup( String loginXML ) throws SAXException, IOException
    {
    // Only loginConfig is loaded here. outXml and newFile keep their earlier values, so after this
    // form alone only getPolicy has what it needs.
    loginConfig = getDocument(loginXML);            // login config: the JBoss application policies
}

    /**
     * perform - rewrite selected JBoss application-policy modules into selected JBoss
     * security domains according to the following options:
     * replace   => replace the MODULE element in NAME security domain
     * insert    => add MODULE element to NAME security domain
     */
    public void perform(String action, String policyName, String moduleCode)
        {
        // A null action throws NullPointerException in the switch. Any other unknown action only
        // prints and changes nothing.
        switch(action)
            {
            case "replace" : replaceDomain(policyName, moduleCode); break;
            case "insert"  : insertDomain(policyName, moduleCode); break;
            default:
                System.out.println("invalid action code '" + action + "' for policy " + policyName + "." + moduleCode);
            }
        }

    /**
     * getPolicy - return a policy as a string.
     */
    public String getPolicy(String policyName)
    {
        // policyName is matched as a suffix. No match and several matches both give null here.
        // Serializing errors are printed, and null is returned.
        Element applicationPolicy = findElement(loginConfig.getDocumentElement(), "application-policy", "name", policyName);
        String xmlString = null;
        try
        {
            xmlString  = serializeXml( applicationPolicy );
        }
        catch( Exception e )
        {
            System.out.println( "Serializing XML, Exception: " + e.getMessage() );
        }

        return xmlString;
    }

    /**
     * serialize an element to a string
     */
    public static String serializeXml( Element element ) throws Exception
    {
        // Builds a fresh transformer on each call instead of using the shared static one.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        StreamResult result = new StreamResult( buffer );
        DOMSource source = new DOMSource( element );

        // getting instance of TransformerFactory
        TransformerFactory.newInstance().newTransformer().transform( source, result );

        return new String( buffer.toByteArray(), StandardCharsets.UTF_8 );
    }

    // replace the login module in a security domain
    void replaceDomain(String policyName, String moduleCode)
        {
        Element loginModule = findApplicationPolicy(policyName, moduleCode);
        if (loginModule == null) return;

        // find the destination security domain and login module
        Element securityDomain = findElement(outXml.getDocumentElement(), "security-domain", "name", policyName);
        // findElement returns null for a null parent. So a missing or ambiguous security domain is
        // also reported as "not already defined".
        Element oldChild = findElement(securityDomain, "login-module", "code", moduleCode);
        if (oldChild == null)
            {
            System.out.println("cannot replace policy name='" + policyName + "', login module='" + moduleCode + "'; not already defined");
            return;
            }

        // remove old login module
        Element authentication = (Element) oldChild.getParentNode();
        // The old module is removed first and the new one is appended. The replacement therefore
        // ends up last among the authentication children, not in the old one's position.
        authentication.removeChild(oldChild);

        // copy and convert the new login module
        copyLoginModule(loginModule, authentication);

        System.out.println("replaced policy name='" + policyName + "', login module='" + moduleCode + "'");
        }

    // insert a login module into a security domain
    void insertDomain(String policyName, String moduleCode)
        {
        // find the application policy and login module
        Element loginModule = findApplicationPolicy(policyName, moduleCode);
        if (loginModule == null) return;

        // find the destination security domain and login module
        Element securityDomain = findElement(outXml.getDocumentElement(), "security-domain", "name", policyName );
        // An existing domain without this module gets the module added. A missing domain is
        // created first; when several domains end in the name, nothing is inserted.
        if (securityDomain != null)
            {
            if (findElement(securityDomain, "login-module", "code", moduleCode) != null)
                {
                System.out.println("cannot insert policy name='" + policyName + "', login module='" + moduleCode + "'; already defined");
                return;
                }
            }
        else
            {
            // findElement gave null, so any domain ending in the name means several do
            NodeList domains = outXml.getElementsByTagName("security-domain");
            for (int i = 0; i < domains.getLength(); i++)
                if (((Element) domains.item(i)).getAttribute("name").endsWith(policyName))
                    {
                    System.out.println("cannot insert policy name='" + policyName + "', login module='" + moduleCode + "'; several security domains match");
                    return;
                    }
            securityDomain = makeSecurityDomain(policyName);
            }
        // The new module is appended as the last child of the domain's first authentication
        // element.
        Element authentication = getAuthentication(securityDomain);

        // copy and convert the new login module
        copyLoginModule(loginModule, authentication);

        System.out.println("inserted policy name='" + policyName + "', login module='" + moduleCode + "'");
        }

    // find the login module element of a application policy
    Element findApplicationPolicy(String policyName, String moduleCode)
        {
        // Suffix matching means policyName "other" also matches "my-other". Two such matches give
        // null and the "not found" message.
        Element applicationPolicy = findElement(loginConfig.getDocumentElement(), "application-policy", "name", policyName);
        Element loginModule = findElement(applicationPolicy, "login-module", "code", moduleCode);
        if (loginModule == null) System.out.println("source policy name='" + policyName + "', login module='" + moduleCode + "' not found");
        return loginModule;
        }

    // find the security domain element of a login module
    Element findSecurityDomain(String policyName, String moduleCode)
        {
        // Returns the matching login-module inside the domain, not the domain itself. Returns null
        // if either lookup fails.
        Element securityDomain = findElement(outXml.getDocumentElement(), "security-domain", "name", policyName);
        Element loginModule = findElement(securityDomain, "login-module", "code", moduleCode );
        return loginModule;
        }

    // create a new security domain for a policy
    Element makeSecurityDomain(String policyName)
        {
        // make a security domain element and append it to the security domains
        Element securityDomains = (Element) outXml.getElementsByTagName("security-domains").item(0);
        Element securityDomain = makeElement(securityDomains, "security-domain");
        // give it a name
        securityDomain.setAttribute("name", policyName);
        return securityDomain;
        }

    // get the authentication element of the named security domain
    public Element getAuthentication(Element securityDomain)
        {
        // find its authentication element; it is optional so null maybe returned
        Element authentication = (Element) securityDomain.getElementsByTagName("authentication").item(0);
        // if missing add an authentication element
        if (authentication == null)
            authentication = makeElement( securityDomain, "authentication");
        return authentication;
        }

    // find a element with a given tag containing an attribute with a value
    // has an end match, so can use abbreviated strings as values
    public Element findElement(Element parent, String tag, String name, String value)
        {
        // Searches all descendants of parent, not only its children. Example: value "FooModule"
        // matches code "pkg.FooModule". An empty value matches every element. More than one match
        // returns null, just like no match.
        Element child = null;
        if (parent != null)
            {
            NodeList parents = parent.getElementsByTagName(tag);
            for (int i=0; i<parents.getLength(); i++)
                {
                Element item = (Element) parents.item(i);
                if (item.getAttribute( name ).endsWith( value ))
                    if (child == null) // first match
                        child = item;
                    else
                        {
                        System.out.println("multiple <"+tag+" "+name+"='..."+value+"'> elements were found");
                        return null;
                        }
                }
            }
        return child;
        }

    // copy a login module from an application policy to a security domain
    void copyLoginModule(Element loginModule, Element authentication)
        {
        // copy the source module to the destination security domain
        Document ownerDocument = authentication.getOwnerDocument();
        // importNode is required because loginModule belongs to the loginConfig document.
        // Appending it directly to another document would fail. The copy is deep, so nested
        // options come along.
        Node newChild = ownerDocument.importNode(loginModule, true);
        authentication.appendChild(newChild);

        // move text values to attributes
        convertTextNodes(authentication);
        }

    // in the given parent element node move text values to attributes of the parent
    void convertTextNodes(Node parent)
        {
        // Example: <module-option name="x"> abc </module-option> becomes <module-option name="x"
        // value="abc">. Text nodes are emptied rather than removed, so the live list length and
        // index i stay valid. If one parent has several non-blank text nodes, the last one wins.
        // CDATA sections are not TEXT_NODE and are left as they are.
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
            {
            Node child = list.item( i );
            switch(child.getNodeType())
                {
                case Node.TEXT_NODE :
                    String text = child.getNodeValue().trim();
                    if (text.length() > 0)
                        {
                        ((Element) parent).setAttribute("value", text);
                        child.setNodeValue( "" );
                        }
                    break;
                case Node.ELEMENT_NODE :
                    // recurse on all nested elements
                    convertTextNodes(child);
                    break;
                }
            }
        }

    // make a new element and append it to the parent
    public Element makeElement(Element parent, String tagName)
        {
        Document owner = parent.getOwnerDocument();
        Element newChild = owner.createElement(tagName);
        parent.appendChild( newChild );
        return newChild;
        }

    /**
     * finally write output xml as new file
     */
    public void store() throws TransformerException
    {
        putDocument(outXml, newFile);
    }

    /*** utilities ***/

    // parse file containing an XML document into a document object
    public Document getDocument( String filename ) throws SAXException, IOException
        {
        // The string is used directly as a file path, relative to the working directory.
        return builder.parse( getFile(filename) );
        }

    // transform document into the named file
    public void putDocument(Document document, String filename) throws TransformerException
        {
        DOMSource source = new DOMSource( document );
        StreamResult result = new StreamResult( getFile(filename) );
        transformer.transform(source, result);
        }

    File getFile( String filename)
        {
        return new File( filename );
        }

    // deep copy the contents of a document
    // process it as a document element to ensure all is copied!
    Document copyDocument( Document inDocument)
        {
        // Only the document element is imported. Comments, processing instructions and doctype
        // outside the root are not carried into the copy.
        Node inRoot = inDocument.getDocumentElement();
        Document outDocument = builder.newDocument();
        outDocument.setXmlStandalone(true);
        Node outRoot = outDocument.importNode(inRoot, true);
        outDocument.appendChild(outRoot);
        return outDocument;
        }

    // get the value (of a property) or fail
    String getValue(String key)
        {
        // Reads a -D system property. Throws IllegalArgumentException when it is unset.
        String value = System.getProperty(key);
        if (value == null)
            throw new IllegalArgumentException("missing -D"+key+" parameter");
        return value;
        }
}
