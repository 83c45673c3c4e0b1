/*
 * Checks login-module configurations by running a real login with them. testFromConfig parses the
 * XML file named by the .loginConfig entry into LoginPolicies, walks the .policy.<name>.<code>
 * entries through the filtering iterable from policies, and looks up each module's options.
 * testFromProfile takes the options from an AuthenticationProfile instead. Both end in validate,
 * which hands the options to a new LoginModuleValidator through configure. The username and
 * password fields are shared state that only testFromProfile sets, so testFromConfig logs in with
 * whatever an earlier call left there, or null on a new instance.
 */
package etc.module;

import etc.AuthenticationProfile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Validates Login Module configuration
 * <p>
 * Takes an authentication configuration and attempts to log in
 * to ensure that it's valid.
 * </p>
 * 
 */
public class ValidateApplicationPolicy {

	String username;
	String password;

	/**
	 * 
	 * @param config
	 *            - where .loginConfig and .policy.<name>.<code> :: {<code>,
	 *            <flag>, <option>, ...}
	 * @throws Exception
	 */
	public void testFromConfig(Map<String, String> config) throws Exception {
		// read in the file

		LoginPolicies policies = new LoginPolicies(getDocument(config
				.get(".loginConfig")));

		// find the one we need to test

		for (Entry<String, String> test : policies(config)) {

			String policyName = test.getKey();
			String moduleCode = test.getValue();

			// default options first from configuration

			Map<String, String> options = policies.policy(policyName,
					moduleCode);

			// A null result means no policy of that name holds a module whose code ends with the
			// given code, and the entry is skipped without any output.
			if (options != null) {

				System.out.println("policy:" + test.getKey() + ','
						+ test.getValue() + options);

				// validate removes code and flag from this map, so the map is consumed by the
				// call.
				validate(options);

			}
		}

	}

	public void testFromProfile(String username, String password,
			AuthenticationProfile profile) throws Exception {
		this.username = username;
		this.password = password;
		System.out.println("Validating authentication profile: "
				+ profile.getName() + "(" + profile.getLoginModule().getCode()
				+ ")");
		System.out.println("	 Using credentials: " + username + "/" + "****");
		// The flat map's code and flag entries become the module name and control flag, and every
		// other entry is passed on as a module option.
		validate(profile.getLoginModule().getFlatMap());
		System.out.println("Validation complete");
	}

	/**
	 * Runs one login per call with a new validator, in the order setUp, configure,
	 * testLoginModule, tearDown. If testLoginModule throws, tearDown is not reached and the
	 * exception goes to the caller.
	 */
	void validate(Map<String, String> options) throws Exception {

		LoginModuleValidator m = new LoginModuleValidator();
		m.setUp();
		configure(m, options);
		m.testLoginModule();
		m.tearDown();

	}

	/**
	 * Removing code and flag, rather than reading them, keeps them out of the map passed to
	 * setOptions, and the caller's map is changed in place. A missing key gives null for that
	 * setting.
	 */
	void configure(LoginModuleValidator validator, Map<String, String> options) {

		validator.setLoginModuleName(options.remove("code"));
		validator.setControlFlag(options.remove("flag"));
		validator.setUsername(username);
		validator.setPassword(password);
		validator.setOptions(options);

	}

	void testFromProperties(Map<String, String> properties) {
		System.out.println("properties:" + properties);
	}

	/**
	 * Keeps only properties whose key starts with '.', the same form as the config map
	 * testFromConfig reads, such as .loginConfig or .policy.other.UsersRoles.
	 */
	Map<String, String> options(Properties p) {

		Map<String, String> map = new HashMap<String, String>();

		// config options are keyed with a leading '.'
		for (String key : p.stringPropertyNames()) {
			if (key.charAt(0) == '.') {
				map.put(key, p.getProperty(key));
			}
		}

		return map;

	}

	/**
	 * Holds the policy elements found in either document layout, and policy returns the option map
	 * for one policy name and module code.
	 */
	class LoginPolicies {

		final NodeList elements;

		LoginPolicies(Document doc) {

			Element root = doc.getDocumentElement();
			// The root tag picks the layout. A policy root lists application-policy elements, a
			// server root nests security-domain elements under its first security-domains element,
			// and any other root is rejected.
			switch (root.getTagName()) {
			case "policy":
				elements = root.getElementsByTagName("application-policy");
				break;
			case "server":
				// server.xml -> security-domains -> security-domain
				Element collection = (Element) (root
						.getElementsByTagName("security-domains").item(0));
				elements = collection.getElementsByTagName("security-domain");
				break;
			default:
				throw new IllegalArgumentException("document " + doc
						+ " is not a login-policy collection");
			}

		}

		Map<String, String> policy(String policyName, String moduleCode) {

			// Same-named elements are tried in document order and the first one with a matching
			// module wins, so a later duplicate is used only when the earlier ones lack the
			// module.
			for (int i = 0; i < elements.getLength(); ++i) {

				Element item = (Element) elements.item(i);

				if (item.getAttribute("name").equals(policyName)) {

					Map<String, String> module = module(moduleCode, item);

					if (module != null) {
						return module;
					}

				}

			}

			return null;

		}

		Map<String, String> module(String moduleCode, Element moduleCollection) {

			NodeList list = moduleCollection
					.getElementsByTagName("login-module");

			for (int i = 0; i < list.getLength(); ++i) {

				Element item = (Element) list.item(i);

				// there's no convention to use the code as is
				// but JBoss and non-JBoss both _should_ end with the code

				if (item.getAttribute("code").endsWith(moduleCode)) {

					// Matching is by suffix, so code UsersRoles matches both UsersRoles and
					// org.example.UsersRoles, and the first matching login-module in the policy is
					// taken.
					Map<String, String> map = options(item);
	
					// code and flag are put after the options, so they overwrite any module-option
					// of the same name.
					map.put("code", item.getAttribute("code"));
					map.put("flag", item.getAttribute("flag"));

					return map;

				}

			}

			return null;

		}

		Map<String, String> options(Element optionCollection) {

			Map<String, String> map = new HashMap<String, String>();

			NodeList list = optionCollection
					.getElementsByTagName("module-option");

			// getElementsByTagName searches all descendants, and if two module-options share a
			// name the later one in document order wins.
			for (int i = 0; i < list.getLength(); ++i) {

				Element item = (Element) list.item(i);

				map.put(item.getAttribute("name"),
						// some login configs use value="xyz" and others
						// <module-option>xyz</module-option>
						// if we have value use that, other wise try content
						item.hasAttribute("value") ? item
								.getAttribute("value") : item.getTextContent());

			}

			return map;

		}

	}

	Document getDocument(String filename) throws SAXException, IOException,
			ParserConfigurationException {

		// external entities and DTDs are not resolved
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// setFeature throws ParserConfigurationException when the parser does not recognise a
		// feature, so parsing never starts with one of these settings left unapplied.
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);

		return factory.newDocumentBuilder()
				.parse(new File(filename));

	}

	/**
	 * Yields only entries whose key starts with .policy., as pairs of policy name and module code,
	 * and skips other keys such as .loginConfig. Every iterator returned shares the one underlying
	 * map iterator, so the sequence can be walked only once.
	 */
	Iterable<Entry<String, String>> policies(final Map<String, String> o) {

		return new Iterable<Entry<String, String>>() {

			final Iterator<Entry<String, String>> options = o.entrySet()
					.iterator();

			@Override
			public Iterator<Entry<String, String>> iterator() {

				return new Iterator<Entry<String, String>>() {

					@Override
					public void remove() {
						options.remove();
					}

					@Override
					public Entry<String, String> next() {

						// hasNext both finds the next match and holds it in pending. next hands it
						// over and clears pending, so the following hasNext searches again.
						if (hasNext()) {
							final Entry<String, String> next = pending;
							pending = null;
							return next;
						} else {
							throw new NoSuchElementException();
						}
					}

					@Override
					public boolean hasNext() {

						// faithfully emulate Iterator.hasNext
						// that is to say go find the next pending item
						// if not found already and search for a key
						// that matches our target

						if (pending == null) {

							while (options.hasNext()) {

								final String key = options.next().getKey();

								if (key.startsWith(".policy.")) {

									pending = new Entry<String, String>() {

										// Index 8 is just past the eight characters of .policy.,
										// so n is the dot that ends the policy name. For
										// .policy.other.UsersRoles, n is 13, which gives the name
										// other and the code UsersRoles. A key with no dot after
										// the name makes n -1, and substring throws
										// StringIndexOutOfBoundsException.
										int n = key.indexOf('.', 8);

										final String policyName = key
												.substring(8, n), moduleCode = key
												.substring(n + 1);

										@Override
										public String getKey() {
											return policyName;
										}

										@Override
										public String getValue() {
											return moduleCode;
										}

										@Override
										public String setValue(String value) {
											return null;
										}

									};

									return true;
								}
							}
						}

						return pending != null;

					}

					private Entry<String, String> pending = null;

				};

			}

		};

	}

}
