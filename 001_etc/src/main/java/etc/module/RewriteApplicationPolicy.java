package etc.module;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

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
 * RewriteApplicationPolicy - rewrite selected JBoss application-policy modules into selected JBoss
 * security domains according to the following options:
 * replace   => replace the MODULE element in NAME security domain
 * insert    => add MODULE element to NAME security domain
 */
class RewriteApplicationPolicy
  {
  Document outXml;                                // the new xml being created
  Document loginConfig;                           // our application-policy; used to lookup login-modules
  static DocumentBuilder builder;                 // XML parser
  static Transformer transformer;                 // used to copy a document into a file

  /**
   * Any factory failure is rethrown unchecked so class initialization fails, with the cause's
   * stack trace copied onto it.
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

  public static void main(String[] args) throws Exception
    {
    new RewriteApplicationPolicy().start(args);
    }

  /**
   * Both inputs are parsed before any change, and the file is written only after every policy has
   * been processed. A failure in setup or transform leaves no output file.
   */
  void start(String[] args) throws Exception
    {
    setup();                    // setup input and output
    transform(System.getProperties());
    store();  // store the file
    }

  /**
   * setup
   * .inXml -> standalone.xml
   * .loginConfig -> application-policy
   */
  void setup() throws SAXException, IOException
    {
    // ".inXml" and ".loginConfig" are system property names. getFile turns them into paths and
    // throws if -D is missing.
    Document inXml = getDocument(".inXml");         // input file: the JBoss standalone.xml
    outXml = copyDocument(inXml);                   // output file: standalone.xml with modifications
    loginConfig = getDocument(".loginConfig");      // login config: the JBoss application policies
    }

  /**
   * transform
   */
  void transform(Properties p)
    {
    int i = 1;
    // process each policy.NAME1.MODULE1 option
    for (String key : p.stringPropertyNames())
      if (key.startsWith(".policy."))
        {
        System.out.print("\n"+i++ +". ");

        // extract the '.policy.' parameters
        int n = key.indexOf( '.', 8 );
        String policyName = key.substring( 8, n );
        String moduleCode = key.substring( n+1 );
        // The property value is the action, "replace" or "insert".
        String action= p.getProperty( key );

        // generate the new application policy and/or takeout old module
        perform( action, policyName, moduleCode );
        }
    System.out.println("\ndone");
    }

  /**
   * RewriteApplicationPolicy - rewrite selected JBoss application-policy modules into selected JBoss
   * security domains according to the following options:
   * replace   => replace the MODULE element in NAME security domain
   * insert    => add MODULE element to NAME security domain
   */
  void perform(String action, String policyName, String moduleCode)
    {
    switch(action)
      {
      case "replace" : replaceDomain(policyName, moduleCode); break;
      case "insert"  : insertDomain(policyName, moduleCode); break;
      default:
        System.out.println("invalid action code '" + action + "' for policy " + policyName + "." + moduleCode);
      }
    }

  // replace the login module in a security domain
  void replaceDomain(String policyName, String moduleCode)
    {
    Element loginModule = findApplicationPolicy(policyName, moduleCode);
    if (loginModule == null) return;

    // find the destination security domain and login module
    Element securityDomain = findElement(outXml.getDocumentElement(), "security-domain", "name", policyName);
    // A missing or ambiguous domain gives a null parent here, which is reported as "not already
    // defined".
    Element oldChild = findElement(securityDomain, "login-module", "code", moduleCode);
    if (oldChild == null)
      {
      System.out.println("cannot replace policy name='" + policyName + "', login module='" + moduleCode + "'; not already defined");
      return;
      }

    // remove old login module
    Element authentication = (Element) oldChild.getParentNode();
    // Removing first and appending later moves the replacement to the end of the authentication
    // children.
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
    // An existing domain without the module gets the module added. Otherwise a new domain is made
    // under the first security-domains element, unless several domains end in the name.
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
    Element authentication = getAuthentication(securityDomain);

    // copy and convert the new login module
    copyLoginModule(loginModule, authentication);

    System.out.println("inserted policy name='" + policyName + "', login module='" + moduleCode + "'");
    }

  // find the login module element of a application policy
  Element findApplicationPolicy(String policyName, String moduleCode)
    {
    Element applicationPolicy = findElement(loginConfig.getDocumentElement(), "application-policy", "name", policyName);
    // Suffix matching: two policies or modules ending in the same text give null and the "not
    // found" message.
    Element loginModule = findElement(applicationPolicy, "login-module", "code", moduleCode);
    if (loginModule == null) System.out.println("source policy name='" + policyName + "', login module='" + moduleCode + "' not found");
    return loginModule;
    }

  // find the security domain element of a login module
  Element findSecurityDomain(String policyName, String moduleCode)
    {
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
  Element getAuthentication(Element securityDomain)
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
  Element findElement(Element parent, String tag, String name, String value)
    {
    Element child = null;
    if (parent != null)
      {
      // Searches all descendants. A suffix match of the attribute counts, an empty value matches
      // all, and several matches return null.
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
    // Deep import is required because loginModule belongs to the loginConfig document.
    Node newChild = ownerDocument.importNode(loginModule, true);
    authentication.appendChild(newChild);

    // move text values to attributes
    convertTextNodes(authentication);
    }

  // in the given parent element node move text values to attributes of the parent
  void convertTextNodes(Node parent)
    {
    // Emptying text nodes instead of removing them keeps the live list and index i in step. The
    // last non-blank text under a parent wins the "value" attribute.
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
  Element makeElement(Element parent, String tagName)
    {
    Document owner = parent.getOwnerDocument();
    Element newChild = owner.createElement(tagName);
    parent.appendChild( newChild );
    return newChild;
    }

  /****************************************************************************
   * write the output xml to the file named by .outXml
   */
  void store() throws TransformerException
    {
    // The input files were fully parsed in setup, so .outXml may name the same path as .inXml.
    putDocument(outXml, ".outXml");
    }

  /*** utilities ***/

  // parse file containing an XML document into a document object
  Document getDocument( String key ) throws SAXException, IOException
    {
    return builder.parse( getFile(key) );
    }

  // transform document into the named file
  void putDocument(Document document, String key) throws TransformerException
    {
    DOMSource source = new DOMSource( document );
    StreamResult result = new StreamResult( getFile(key) );
    transformer.transform(source, result);
    }

  /**
   * key is a system property name, not a path. A missing -D throws IllegalArgumentException.
   */
  File getFile( String key)
    {
    return new File( getValue(key) );
    }

  // deep copy the contents of a document
  // process it as a document element to ensure all is copied!
  Document copyDocument( Document inDocument)
    {
    // Only the root element is copied. Nodes outside it, such as comments, are not kept.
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
    String value = System.getProperty(key);
    if (value == null)
      throw new IllegalArgumentException("missing -D"+key+" parameter");
    return value;
    }
  }
