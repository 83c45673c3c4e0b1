/*
 * Reads users and groups from an LDAP directory over JNDI, with every server address, credential,
 * search base, filter and attribute list taken from namespaced keys in an Options object. Each
 * public entry point either opens its own context through dirContext and closes it when done, or
 * accepts a caller's DirContext so several searches can share one connection. Searches build their
 * filter by substituting configured arguments into a MessageFormat pattern, then stream each
 * SearchResult to a Visitor or return the first match's attributes. The user attribute list and
 * the alias map both come from keys under the user.attribute. prefix.
 */
package net.lanmeno.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import net.lanmeno.admin.SfAdmin;

public class LightweightDirectory {

    /**
     * Every setting read here goes through this object, so its namespace decides the full key of
     * each lookup.
     */
    final Options options;

    public LightweightDirectory(Options options) {
	this.options = options;
    }

    /**
     * Callback run once per search result, in the order the server returns them; a NamingException
     * thrown from visit stops the enumeration and propagates to the caller.
     */
    public interface Visitor<T> {
	public void visit(T t) throws NamingException;
    }

    public void visitUsers(Visitor<SearchResult> visitor) throws NamingException {
	String name = options.stringOf("user.search.scope");
	String filterExpr = options.stringOf("user.search.filter.expr");
	Object[] filterArgs = options.listOf("user.search.filter.args", "");
	String[] attrs = userAttributes();
	search(name, filterExpr, filterArgs, attrs, visitor);
    }

    public void visitGroups(Visitor<SearchResult> visitor) throws NamingException {
	String name = options.stringOf("group.search.scope");
	String filterExpr = options.stringOf("group.search.filter.expr");
	Object[] filterArgs = options.listOf("group.search.filter.args", "");
	// Groups always request just these two attributes, while the user attribute list comes from
	// configuration.
	String[] attrs = new String[]{"name", "distinguishedName"};
	search(name, filterExpr, filterArgs, attrs, visitor);
    }

    public void search(String name, String filterExpr, Object[] filterArgs,
	    String[] attrs, Visitor<SearchResult> visitor) throws NamingException {
	// Opens a fresh authenticated context and closes it in finally, so it is released even when
	// the search or the visitor throws.
	DirContext ctx = dirContext();
	try {
	    search(ctx, name, filterExpr, filterArgs, attrs, visitor);
	} finally {
	    ctx.close();
	}
    }

    /**
     * Uses the caller's context and leaves it open; the caller owns it and must close it.
     */
    public void search(DirContext ctx, String name, String filterExpr, Object[] filterArgs,
	    String[] attrs, final Visitor<SearchResult> visitor) throws NamingException {

	SearchControls cons = new SearchControls();
	cons.setReturningAttributes(attrs);
	// Example: expr "(cn={0})" with args {"x"} gives "(cn=x)". MessageFormat treats braces and
	// single quotes specially, so a literal quote in the pattern must be doubled.
	String filter = MessageFormat.format(filterExpr, filterArgs);
	NamingEnumeration<SearchResult> e = ctx.search(name, filter, cons);
	while (e.hasMore())
	    visitor.visit(e.next());
	e.close();
    }

    public Attributes getUserAttributes(String username) throws NamingException {
	DirContext ctx = dirContext();
	try {
	    return getUserAttributes(ctx, username);
	} finally {
	    ctx.close();
	}
    }

    /**
     * Returns the attributes of the first entry matching the user filter, or null when nothing
     * matches; any further matches are ignored.
     */
    public Attributes getUserAttributes(DirContext ctx, String username) throws NamingException {
	String name = options.stringOf("user.search.scope");
	String filterExpr = options.stringOf("user.search.filter.expr");
	Object[] filterArgs = options.listOf("user.search.filter.args", "");
	// Only the first configured argument is replaced, and it gets the escaped username; split
	// builds a new array on each listOf call, so the stored option is unchanged. Example: expr
	// "(cn={0})" and username "a*b" give "(cn=a\2ab)".
	filterArgs[0] = escapeFilterValue(username);
	String[] attrs = userAttributes();

	SearchControls cons = new SearchControls();
	cons.setReturningAttributes(attrs);
	String filter = MessageFormat.format(filterExpr, filterArgs);

	NamingEnumeration<SearchResult> e = ctx.search(name, filter, cons);
	Attributes result = e.hasMore() ? (e.next()).getAttributes() : null;
	e.close();
	return result;
    }

    // Escapes the LDAP filter special characters of a single value
    static String escapeFilterValue(String value) {
	if (value == null)
	    return null;
	StringBuilder sb = new StringBuilder(value.length());
	// Each character is examined once, so a backslash produced by an earlier escape is never
	// escaped again. Example: "a(b)" becomes "a\28b\29"; a null value is returned as null.
	for (int i = 0; i < value.length(); i++) {
	    char c = value.charAt(i);
	    switch (c) {
	    case '\\':
		sb.append("\\5c");
		break;
	    case '*':
		sb.append("\\2a");
		break;
	    case '(':
		sb.append("\\28");
		break;
	    case ')':
		sb.append("\\29");
		break;
	    case '\0':
		sb.append("\\00");
		break;
	    default:
		sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * Builds a new connection on every call, bound with simple authentication using the configured
     * principal and credential; the caller must close it.
     */
    public DirContext dirContext() throws NamingException {
	Hashtable<String, String> env = new Hashtable<String, String>();
	env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	env.put(Context.PROVIDER_URL, providerUrl());
	env.put(Context.SECURITY_AUTHENTICATION, "simple");
	env.put(Context.SECURITY_PRINCIPAL, securityPrincipal());
	env.put(Context.SECURITY_CREDENTIALS, securityCredentials());
	return new InitialDirContext(env);
    }

    String providerUrl() {
	return options.stringOf("provider.url");
    }

    String securityPrincipal() {
	return options.stringOf("provider.username");
    }

    String securityCredentials() {
	// The stored value is passed through SfAdmin together with the options before it is used as
	// the credential.
	String value = options.stringOf("provider.password");
	return SfAdmin.deObfuscate(options, value);
    }
    
    public static String getAttribute(SearchResult result, String name, String defaultValue) {
	return getAttribute(result.getAttributes(), name, defaultValue);
    }
    
    /**
     * Returns only the first value, as text; a missing attribute, a null first value or a
     * NamingException all yield defaultValue.
     */
    public static String getAttribute(Attributes attributes, String name, String defaultValue) {
	try {
	    Attribute attribute = attributes.get(name);
	    if (attribute == null) return defaultValue;

	    Object value = attribute.get(0);
	    if (value == null) return defaultValue;
	    return value.toString();
	} catch (NamingException e) {
	    return defaultValue;
	}
    }

    private String user_attribute(String key) {
	// Returns the full namespaced prefix, e.g. namespace "ns" and key "" give
	// "ns.user.attribute.", so it is compared against raw property names rather than passed to
	// stringOf.
	return options.named("user.attribute.") + key;
    }

    private String user_default(String key) {
	// stringOf adds the namespace
	return "user.default." + key;
    }

    public String getUserDefault(String key) {
	return options.stringOf(user_default(key));
    }

    public String[] userAttributes() {
	return attributes(options, user_attribute(""));
    }

    /**
     * Collects the rest of every property name, defaults included, that starts with prefix; the
     * order follows the name set and is unspecified. Example: "ns.user.attribute.mail" gives
     * "mail".
     */
    static String[] attributes(Properties properties, String prefix) {
	List<String> list = new ArrayList<String>();

	for (String key : properties.stringPropertyNames()) {
	    if (key.startsWith(prefix))
		list.add(key.substring(prefix.length()));
	}

	return list.toArray(new String[list.size()]);
    }

    public Map<String, String> userAttributeAliases() {
	return attributeAliases(options, user_attribute(""));
    }

    /**
     * Maps each attribute name to its trimmed property value and skips blank values, so an
     * attribute can be fetched without having an alias. Example: "ns.user.attribute.mail = email "
     * gives mail -> email.
     */
    static Map<String, String> attributeAliases(Properties properties, String prefix) {
	Map<String, String> map = new HashMap<String, String>();

	for (String key : properties.stringPropertyNames()) {
	    if (key.startsWith(prefix)) {
		String ldap_name = key.substring(prefix.length());
		String soap_name = properties.getProperty(key).trim();
		if (!soap_name.isEmpty())
		    map.put(ldap_name, soap_name);
	    }
	}

	return map;
    }
    
    // Decompose {0},{1} ...
    public String userNamePattern() {
	// Yields the first configured argument, or an empty string when the key is absent.
	return options.listOf("user.search.filter.args", "")[0];
    }
    
    // Decompose {0},{1} ...
    public String groupNamePattern() {
	return options.listOf("group.search.filter.args", "")[0];
    }
}
