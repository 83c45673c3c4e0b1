/*
 * Tests LDAP credentials held in an AuthenticationProfile and reports the outcome as an
 * HTML-fragment string instead of throwing. validate picks a branch from the profile type: "Ldap"
 * binds directly as prefix+username+suffix and, when a roles context or role name attribute is
 * set, runs an attribute-match search for roles; "LdapExtended" binds with a bind account, then
 * bindDNAuthentication finds the user's DN and binds as it, then rolesSearch walks role entries
 * down to a configured depth. Roles found are only logged, never returned. NamingExceptions are
 * turned into messages by matching substrings of their text.
 */
package etc;

import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

/**
 * One instance keeps a single context in ctx, and each validate call replaces whatever an earlier
 * call stored there.
 */
public class LdapValidator {
	
	private Properties props;
	/**
	 * Messages at FINE include DNs, filters and usernames, but environments are logged only
	 * through withoutCredentials.
	 */
	public Logger logger;
	/**
	 * Assigned by whichever branch of validate binds and closed in that method's finally block;
	 * the helpers receive it as a parameter.
	 */
	private InitialLdapContext ctx;
	
	/**
	 * Keys read from the profile's module options and copied under the same names into the JNDI
	 * environment, from which the Ldap branch reads some back.
	 */
	private static final String PRINCIPAL_DN_PREFIX_OPT = "principalDNPrefix";
	private static final String PRINCIPAL_DN_SUFFIX_OPT = "principalDNSuffix";
	private static final String ROLES_CTX_DN_OPT = "rolesCtxDN";
	private static final String UID_ATTRIBUTE_ID_OPT = "uidAttributeID";
	private static final String ROLE_ATTRIBUTE_ID_OPT = "roleAttributeID";
	private static final String MATCH_ON_USER_DN_OPT = "matchOnUserDN";
	private static final String ROLE_ATTRIBUTE_IS_DN_OPT = "roleAttributeIsDN";
	private static final String ROLE_NAME_ATTRIBUTE_ID_OPT = "roleNameAttributeID";
	
	/**
	 * Keys used only by the LdapExtended branch; the bind DN and credential also serve as
	 * principal and credentials for its first bind.
	 */
	private static final String BIND_DN = "bindDN";
	private static final String BIND_CREDENTIAL = "bindCredential";
	private static final String BASE_CTX_DN = "baseCtxDN";
	private static final String BASE_FILTER_OPT = "baseFilter";
	private static final String ROLE_FILTER_OPT = "roleFilter";
	private static final String SEARCH_SCOPE_OPT = "searchScope";	
	private static final String SEARCH_TIME_LIMIT_OPT = "searchTimeLimit";
	private static final String ROLE_RECURSION = "roleRecursion";
	
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	public LdapValidator(Properties props) {
		this.props = props;
		this.logger = Logger.getLogger(getClass().getName());
	}
	
	/**
	 * Returns "" when the profile type is neither "Ldap" nor "LdapExtended", a plain message for a
	 * null profile, and otherwise green HTML spans for each stage reached, followed by an error
	 * text if a stage fails.
	 */
	public String validate(AuthenticationProfile profile, String username, String password) {
		String result = "";
		try {
			if (profile == null) {
				result = "Profile is coming as null.";
				return result;
			}
			logger.fine("profile: " + profile.toString());
			
			// Built fresh per call; Hashtable rejects null values, so every option put here must
			// be non-null or put throws NullPointerException.
			Hashtable<String, String> env = new Hashtable<String, String>();
			String authType = profile.getType();
			logger.fine("authType: " + authType);
			// The type is trimmed and compared ignoring case, so " LDAP " selects this branch.
			if (authType != null && authType.trim().equalsIgnoreCase("Ldap")) {
				String allowEmptyPasswords = profile.getModuleOption("allowEmptyPasswords");
				logger.fine("allowEmptyPasswords: " + allowEmptyPasswords);
				
				// Only the exact trimmed text "false" enforces the check; "FALSE", other text or a
				// missing option allow an empty password, and a password of only spaces counts as
				// empty.
				if (allowEmptyPasswords != null && allowEmptyPasswords.trim().equals("false")) {
					if (password == null || password.trim().length() == 0) {
						result = "Password cannot be null as allowEmptyPasswords is false.";
					}
				}
			
				logger.info("result: " + result);
				// Returning here stops an empty password before any connection is opened.
				if (result.length() != 0) {
					return result;
				}
												
				// A missing or blank factory falls back to the JDK's built-in LDAP provider, and a
				// blank mechanism falls back to "simple" below.
				String factoryName = profile.getModuleOption(Context.INITIAL_CONTEXT_FACTORY);
				factoryName = (factoryName == null ? "" : factoryName);
				if (factoryName.trim().length() == 0) {
					factoryName = "com.sun.jndi.ldap.LdapCtxFactory";
				}
				
				String authMechanism = profile.getModuleOption(Context.SECURITY_AUTHENTICATION);
				authMechanism = (authMechanism == null ? "" : authMechanism);
				if (authMechanism.trim().length() == 0) {
					authMechanism = "simple";
				}
			
				env.put(Context.INITIAL_CONTEXT_FACTORY, factoryName);				
				// The provider URL is put unchecked, so a missing URL option makes put throw and
				// ends in the generic catch.
				env.put(Context.PROVIDER_URL, profile.getModuleOption(Context.PROVIDER_URL));
				
				String prefix = profile.getModuleOption(PRINCIPAL_DN_PREFIX_OPT);				
				prefix = (prefix == null ? "" : prefix);
				String suffix = profile.getModuleOption(PRINCIPAL_DN_SUFFIX_OPT);
				suffix = (suffix == null ? "" : suffix);
				// Example: prefix "uid=", username "jdoe" and suffix
				// ",ou=people,dc=example,dc=com" give "uid=jdoe,ou=people,dc=example,dc=com";
				// missing prefix or suffix add nothing.
				String userDN = prefix + username + suffix;	
				
				env.put(Context.SECURITY_PRINCIPAL, userDN);
				// Concatenating with "" keeps Hashtable from rejecting a null password by turning
				// it into the four-character text "null".
				env.put(Context.SECURITY_CREDENTIALS, (password + ""));
				env.put(Context.SECURITY_AUTHENTICATION, authMechanism);				
				env.put(PRINCIPAL_DN_PREFIX_OPT, prefix);
				env.put(PRINCIPAL_DN_SUFFIX_OPT, suffix);
				
				String rolesCtxDN = profile.getModuleOption(ROLES_CTX_DN_OPT);
				rolesCtxDN = (rolesCtxDN == null ? "" : rolesCtxDN);
				String roleNameAttributeID = profile.getModuleOption(ROLE_NAME_ATTRIBUTE_ID_OPT);
				roleNameAttributeID = (roleNameAttributeID == null ? "" : roleNameAttributeID);
				// With both options blank only the bind is tested; setting either one switches to
				// the branch that also searches for roles.
				if (rolesCtxDN.trim().length() == 0 && roleNameAttributeID.trim().length() == 0) {
					logger.fine("env LDAP: " +withoutCredentials(env).toString());
					// The context factory binds while the context is built, so bad credentials or
					// an unreachable host throw here.
					ctx = new InitialLdapContext(env, null);
					result = "<span style='color:green' >Authentication Successful.";
					
					result += "<br> Search/Sync not supported in normal Ldap. </span>";						
				} else {					
					// Both options are read again with the same null-to-empty rule, so they hold
					// the same values as in the test above.
					rolesCtxDN = profile.getModuleOption(ROLES_CTX_DN_OPT);
					rolesCtxDN = (rolesCtxDN == null ? "" : rolesCtxDN);
					String matchOnUserDN = profile.getModuleOption(MATCH_ON_USER_DN_OPT);
					matchOnUserDN = (matchOnUserDN == null ? "" : matchOnUserDN);						
					String uidAttributeID = profile.getModuleOption(UID_ATTRIBUTE_ID_OPT);
					uidAttributeID = (uidAttributeID == null ? "" : uidAttributeID);	
					String roleAttributeID = profile.getModuleOption(ROLE_ATTRIBUTE_ID_OPT);
					roleAttributeID = (roleAttributeID == null ? "" : roleAttributeID);	
					String roleAttributeIsDN = profile.getModuleOption(ROLE_ATTRIBUTE_IS_DN_OPT);
					roleAttributeIsDN = (roleAttributeIsDN == null ? "" : roleAttributeIsDN);
					roleNameAttributeID = profile.getModuleOption(ROLE_NAME_ATTRIBUTE_ID_OPT);
					roleNameAttributeID = (roleNameAttributeID == null ? "" : roleNameAttributeID);			
					
					// These values are read back from env below, where blank ones turn into
					// defaults.
					env.put(ROLES_CTX_DN_OPT, rolesCtxDN);						
					env.put(UID_ATTRIBUTE_ID_OPT, uidAttributeID);
				    env.put(ROLE_ATTRIBUTE_ID_OPT, roleAttributeID);						    
				    env.put(MATCH_ON_USER_DN_OPT, matchOnUserDN);						    
				    env.put(ROLE_ATTRIBUTE_IS_DN_OPT, roleAttributeIsDN);								    						  
				    env.put(ROLE_NAME_ATTRIBUTE_ID_OPT, roleNameAttributeID);	
					
					logger.fine("env AD: " +withoutCredentials(env).toString());
					ctx = new InitialLdapContext(env, null);
					result = "<span style='color:green' >Authentication Successful.</span>";
					
					String uidAttrName = env.get(UID_ATTRIBUTE_ID_OPT);
					// Blank options default to "uid" for the match attribute and "roles" for the
					// returned role attribute.
					uidAttrName = (uidAttrName==null || uidAttrName.trim().length() == 0 ? "uid" : uidAttrName);
					String roleAttrName = env.get(ROLE_ATTRIBUTE_ID_OPT);
					roleAttrName = (roleAttrName==null || roleAttrName.trim().length() == 0 ? "roles" : roleAttrName);		
				
					BasicAttributes matchAttrs = new BasicAttributes(true); // ignore attribute name case
					// Boolean.valueOf yields true only for "true" in any case; blank or other text
					// means false.
					boolean matchOnUserDNFlag = Boolean.valueOf(matchOnUserDN);	
					// Example: with the flag set, entries must have uid equal to
					// "uid=jdoe,ou=people,dc=example,dc=com"; without it, uid equal to "jdoe".
					if (matchOnUserDNFlag) {
						matchAttrs.put(uidAttrName, userDN);
					}else {
						matchAttrs.put(uidAttrName, username);
					}
					
					// Limits each search result to the role attribute alone.
					String[] roleAttr = {roleAttrName}; 
					boolean roleAttributeIsDNFlag = Boolean.valueOf(roleAttributeIsDN);				
					if (roleNameAttributeID.trim().length() == 0) {
						roleNameAttributeID = "name";
					}
					
					NamingEnumeration answer = null;
					try {
						logger.fine("Searching the entries under the Root DN '" +rolesCtxDN+"' for '" +matchAttrs.get(uidAttrName) +"' and returning the '" +roleAttr[0]+"' for the matched ones.");
						// This attribute-match search looks only at the direct children of
						// rolesCtxDN and returns entries that hold every attribute and value in
						// matchAttrs.
						answer = ctx.search(rolesCtxDN, matchAttrs, roleAttr);			
						String roleName = null;
						while (answer != null && answer.hasMore()) {							
							SearchResult sr = (SearchResult) answer.next();
							Attributes attrs = (sr != null ? sr.getAttributes() : null);	
							Attribute roles = (attrs != null ? attrs.get(roleAttrName) : null);
							int roleSize = (roles != null ? roles.size() : 0);
							for (int r=0; r < roleSize; r++) {	
								Object value = roles.get(r);													
								// Reset for each value, so after the loops roleName holds only the
								// last value resolved and is used just for the no-match log.
								roleName = null;	
								// Each value is treated as a DN and an extra lookup reads its name
								// attribute; a lookup failure escapes to the outer catch and
								// becomes an error message.
								if (roleAttributeIsDNFlag) {
									String roleDN = value.toString();
									String[] returnAttribute = {roleNameAttributeID};
									try {
										Attributes roleAttributes = ctx.getAttributes(roleDN, returnAttribute);
										if(roleAttributes != null && roleAttributes.get(roleNameAttributeID) != null) {
											roleName = roleAttributes.get(roleNameAttributeID).get().toString();			
											logger.fine(roleAttr[0] + " for the searched criteria: " +roleName);
										}
									} catch (NamingException e) {
										throw e;
									}
								}else {
									roleName = value.toString();			
									logger.fine(roleAttr[0]+" for the searched criteria: " +roleName);
								}								
							}
						}
						// Finding no role is only logged; the result still reports a successful
						// search.
						if (roleName == null || roleName.trim().length() == 0) {
							logger.fine("There is no match for the searched criteria.");
						}
						
						result += "<br> <span style='color:green' >Search Successful.</span>";
					} catch(NamingException e) {						
						throw e;											
					} finally {
						// The enumeration is closed here, before the outer finally closes ctx.
						if (answer != null) {
							answer.close();
						}
					}				
				}						
				logger.fine("result: " +result);
						
			}else if(authType != null && authType.trim().equalsIgnoreCase("LdapExtended")){				
				// Options are copied with no defaults, so any missing option makes put throw
				// NullPointerException, reported as a generic exception.
				env.put(Context.INITIAL_CONTEXT_FACTORY, profile.getModuleOption(Context.INITIAL_CONTEXT_FACTORY));				
				env.put(Context.PROVIDER_URL, profile.getModuleOption(Context.PROVIDER_URL));
				env.put(Context.SECURITY_AUTHENTICATION, profile.getModuleOption(Context.SECURITY_AUTHENTICATION));
				env.put(BIND_DN, profile.getModuleOption(BIND_DN));
				env.put(BIND_CREDENTIAL, profile.getModuleOption(BIND_CREDENTIAL));	
				env.put(BASE_CTX_DN, profile.getModuleOption(BASE_CTX_DN));
				env.put(BASE_FILTER_OPT, profile.getModuleOption(BASE_FILTER_OPT));
				env.put(ROLE_FILTER_OPT, profile.getModuleOption(ROLE_FILTER_OPT));
				env.put(SEARCH_SCOPE_OPT, profile.getModuleOption(SEARCH_SCOPE_OPT)); 
				env.put(ROLE_RECURSION, profile.getModuleOption(ROLE_RECURSION)); 
				env.put(SEARCH_TIME_LIMIT_OPT, profile.getModuleOption(SEARCH_TIME_LIMIT_OPT));		
				env.put(ROLES_CTX_DN_OPT, profile.getModuleOption(ROLES_CTX_DN_OPT));			
				env.put(ROLE_ATTRIBUTE_ID_OPT, profile.getModuleOption(ROLE_ATTRIBUTE_ID_OPT));		
				env.put(ROLE_ATTRIBUTE_IS_DN_OPT, profile.getModuleOption(ROLE_ATTRIBUTE_IS_DN_OPT));		
				// The first bind uses the bindDN account; the user's entry is found afterwards by a
				// search and then bound with the user's password.
				env.put(Context.SECURITY_PRINCIPAL, profile.getModuleOption(BIND_DN));
				env.put(Context.SECURITY_CREDENTIALS, profile.getModuleOption(BIND_CREDENTIAL));	
				
				logger.fine("env: " +withoutCredentials(env).toString());				
				// This bind uses the bind account, so success here does not yet prove the user's
				// password.
				ctx = new InitialLdapContext(env, null);
				result = "<span style='color:green' >Authentication Successful.</span>";
				
				logger.fine("result: " +result);
				
				String roleAttributeID = env.get(ROLE_ATTRIBUTE_ID_OPT);
				// Only a missing option becomes "role"; an empty string is kept as is.
				roleAttributeID = (roleAttributeID == null ? "role" : roleAttributeID);
				logger.fine("roleAttributeID: " +roleAttributeID);
				String roleAttributeIsDNOption = env.get(ROLE_ATTRIBUTE_IS_DN_OPT);		
				// Blank or missing means false, and Boolean.valueOf gives true only for "true" in
				// any case.
				roleAttributeIsDNOption = (roleAttributeIsDNOption != null && roleAttributeIsDNOption.trim().length() != 0) ? roleAttributeIsDNOption : "false";
				boolean roleAttributeIsDN = Boolean.valueOf(roleAttributeIsDNOption); 
				logger.fine("roleAttributeIsDN: " +roleAttributeIsDN);
				String roleNameAttributeID = env.get(ROLE_NAME_ATTRIBUTE_ID_OPT);
				// A null name attribute defaults to "name".
				roleNameAttributeID = (roleNameAttributeID == null ? "name" : roleNameAttributeID);
				logger.fine("roleNameAttributeID: " +roleNameAttributeID);
				
				String rolesCtxDN = env.get(ROLES_CTX_DN_OPT);		
				logger.fine("rolesCtxDN: " +rolesCtxDN);
				
				String strRecursion = env.get(ROLE_RECURSION);
				logger.fine("strRecursion: " +strRecursion);
				// Integer.parseInt throws NumberFormatException for null as well, so a missing or
				// non-numeric value gives 0, meaning no nested role searches.
				int recursion = 0;
				try {
					recursion = Integer.parseInt(strRecursion);
				} catch (NumberFormatException nfe) {				
					recursion = 0;				
				}
				logger.fine("recursion: " +recursion);
				
				String timeLimit = env.get(SEARCH_TIME_LIMIT_OPT);
				logger.fine("timeLimit: " +timeLimit);
				// SearchControls takes the limit in milliseconds; a missing or unparsable value
				// keeps 10000, while an explicit 0 lifts the limit.
				int searchTimeLimit = 10000;
				if (timeLimit != null) {
					try {
						searchTimeLimit = Integer.parseInt(timeLimit);
					} catch (NumberFormatException e) {
						searchTimeLimit = 10000;
					}
				}
				logger.fine("searchTimeLimit: " +searchTimeLimit);
				String scope = env.get(SEARCH_SCOPE_OPT);
				logger.fine("scope: " +scope);
				// A missing or unrecognised scope keeps subtree scope; the scope applies only to
				// the role search, not to the user lookup.
				int searchScope = SearchControls.SUBTREE_SCOPE;
				
				logger.fine("searchScope: " +searchScope);
				if ("OBJECT_SCOPE".equalsIgnoreCase(scope)) {
					searchScope = SearchControls.OBJECT_SCOPE;
				}else if ("ONELEVEL_SCOPE".equalsIgnoreCase(scope)) {
					searchScope = SearchControls.ONELEVEL_SCOPE; 
				}else if ("SUBTREE_SCOPE".equalsIgnoreCase(scope)) {
					searchScope = SearchControls.SUBTREE_SCOPE; 
				}				
				logger.fine("searchScope: " +searchScope);
				String baseDN = env.get(BASE_CTX_DN);
				logger.fine("baseDN: " +baseDN);
				String baseFilter = env.get(BASE_FILTER_OPT);
				logger.fine("baseFilter: " +baseFilter);
				
				// Resolves the user's full DN by searching baseDN with baseFilter, where {0} in
				// the filter is replaced by the username, and binds as that DN with the password.
				String userDN = bindDNAuthentication(searchTimeLimit, ctx, username, password, baseDN, baseFilter);	
				// By now the user's own bind has succeeded, and userDN is the search result name
				// joined to baseDN.
				logger.fine("userDN: " +userDN);
				
				SearchControls constraints = new SearchControls();
				constraints.setSearchScope(searchScope);
				// An empty attribute list makes searches return entry names only; rolesSearch
				// fetches the attributes it needs with getAttributes.
				constraints.setReturningAttributes(new String[0]);
				constraints.setTimeLimit(searchTimeLimit);
				
				String roleFilter = env.get(ROLE_FILTER_OPT);
				logger.fine("roleFilter: " +roleFilter);
				
				logger.fine("Searching the Roles Context DN '" +rolesCtxDN+"' for the filter  criteria '" +roleFilter+"' with filter arguments as '" +username+"' and '" +userDN+"'");
				// Starts at nesting 0, with the username as filter argument {0} and the user's DN
				// as {1}; any NamingException propagates to the mapping below.
				rolesSearch(roleAttributeID, rolesCtxDN, roleNameAttributeID, roleAttributeIsDN, roleFilter, ctx, constraints, username, userDN, recursion, 0);				
				
				result += "<br> <span style='color:green' >Search Successful.</span>";
			
				logger.fine("result: " +result);				
			}									
		}catch(NamingException ne) {
			String errorMessage = ne.toString();
			logger.fine("errorMessage: " +errorMessage);
			String errResult = "";			
			// Only the certificate check lower-cases the text; every later check is
			// case-sensitive.
			if(errorMessage != null && (errorMessage.toLowerCase().indexOf("pkix") != -1 || errorMessage.toLowerCase().indexOf("sslhandshake") != -1 || errorMessage.toLowerCase().indexOf("certific") != -1 || errorMessage.toLowerCase().indexOf("suncertpathbuilderexception") != -1)){
				errResult = "Validation Failed due to non existence of LDAP/AD certificate. Please add LDAP/AD certificate to java key store.";
			}else if(errorMessage != null && (errorMessage.indexOf("49") != -1 || (errorMessage.indexOf("empty attribute name") != -1 && errorMessage.indexOf("34") == -1 ))) {		   
				errResult = "Validation Failed due to wrong Username/Password.";
			}else if(errorMessage != null && errorMessage.indexOf("34") != -1) {		   
				errResult = "Validation Failed due to Invalid DN value for the Role Attribute ID.";
			}else if(errorMessage != null && errorMessage.indexOf("CommunicationException") != -1) {		   
				errResult = "Validation Failed due to Wrong Hostname/Port or LDAP server not running in the mentioned host.";
			}else if(errorMessage != null && errorMessage.indexOf("search base does not exist") != -1) {		   
				errResult = "Validation Failed due to wrong Root DN/Base DN. Mentioned DN does not exist in the directory server.";
			}else if(errorMessage != null && errorMessage.indexOf("39") != -1) {		   
				errResult = "Validation Failed due to wrong Root DN/Base DN. Mentioned DN does not exist in the directory server.";
			}else if(errorMessage != null && errorMessage.indexOf("search base") != -1 && errorMessage.indexOf("does not exist") != -1) {		   
				errResult = "Validation Failed due to wrong Root DN/Base DN. Mentioned DN does not exist in the directory server.";
			}else if(errorMessage != null && errorMessage.indexOf("could not be parsed as a valid distinguished name") != -1) {		   
				errResult = "Validation Failed due to Invalid DN.";
			}else if(errorMessage != null && errorMessage.indexOf("InvalidSearchFilterException") != -1) {		   
				errResult = "Validation Failed due to Invalid Search Filter Criteria.";
			}else if(errorMessage != null && errorMessage.indexOf("53") != -1 && errorMessage.indexOf("no password") != -1) {		   
				errResult = "Validation Failed due to Empty Password.";
			}else if(errorMessage != null && errorMessage.indexOf("32") != -1 && errorMessage.indexOf("NO_OBJECT") != -1) {		   
				errResult = "Validation Failed due to Invalid BaseCtxDN/RoleCtxDN.";
			}else if(errorMessage != null && errorMessage.indexOf("Search of baseDN") != -1 && errorMessage.indexOf("found no matches") != -1) {		   
				errResult = "Validation Failed due to Invalid Base Filter or searched user is not present in the AD/LDAP server (no match found).";
			}else {
				// Unmatched errors are reported with the exception's full toString text.
				errResult = errorMessage;
			}
			// Appending keeps earlier success spans, e.g. "Authentication
			// Successful.</span><br>Exception Occured: ..." when the bind worked but the search
			// failed.
			if (result.length() != 0) {
				result += "<br>Exception Occured: " +errResult; 
			}else {
				result = "Exception Occured: "+errResult;
			}			
			logger.log(Level.FINE, "Exception Occured: ", ne);
		}catch(Exception e) {
			// Also catches the NullPointerException from missing options, whose message may be
			// null and then appears as "null".
			if (result.length() != 0) {
				result += "<br>Generic Exception Occured: " +e.getMessage();
			}else {
				result = "Generic Exception Occured: " +e.getMessage();
			}			
			logger.log(Level.FINE, "Generic Exception Occured: ", e);
		}finally {
			// Failures while closing are only logged and never change the returned result.
			if (ctx != null) {
				try {
					ctx.close();
				} catch (Exception e2) {
					logger.log(Level.FINE, "Exception Occured while closing", e2);
				}	
			}
		}
		logger.info("result: " +result);
		return result;		
	}
	
	// Copy of the environment without passwords, safe for logging
	private Hashtable<String, String> withoutCredentials(Hashtable<String, String> env) {
		// Copying first keeps the credentials in env, which is still needed to build the context
		// after logging.
		Hashtable<String, String> copy = new Hashtable<String, String>(env);
		copy.remove(Context.SECURITY_CREDENTIALS);
		copy.remove(BIND_CREDENTIAL);
		return copy;
	}
	
	/**
	 * Returns the DN of the first entry matching filter under baseDN, searching the whole subtree
	 * with the user as filter argument {0}, after binding as that DN with the credential. Further
	 * matches are ignored.
	 */
	private String bindDNAuthentication(int searchTimeLimit, InitialLdapContext ctx, String user, Object credential, String baseDN, String filter) throws NamingException {
		// The caller's context must already be bound, because the search runs on it before the
		// user's own bind.
		NamingEnumeration results = null;
		String userDN;
		try {
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
			constraints.setReturningAttributes(new String[0]);						
			constraints.setTimeLimit(searchTimeLimit);
		
			Object[] filterArgs = new Object[] { user };
			logger.fine("Searching the Base DN '" +baseDN+"' for the filter  criteria '" +filter+"' with filter argument as '" +filterArgs[0]+"'");
			results = ctx.search(baseDN, filter, filterArgs, constraints);			
			// An empty enumeration throws a message that validate maps to its "no match found"
			// text.
			if( results != null && results.hasMore() == false ) {				
				results.close();
				throw new NamingException("Search of baseDN("+baseDN+") found no matches");
			}
			
			SearchResult sr = (results != null ? (SearchResult) results.next() : null);
			String name = (sr != null ? sr.getName() : null);			
			userDN = null;
	
			// A result whose name is not relative points elsewhere through a referral, and a DN
			// cannot be built from it.
			if( sr == null || sr.isRelative() == false ) {				
				throw new NamingException("Can't follow referal for authentication: "+name);
			}
			
			// Example: name "uid=jdoe,ou=people" under base "dc=example,dc=com" gives
			// "uid=jdoe,ou=people,dc=example,dc=com".
			userDN = name + "," + baseDN;
			logger.fine("User DN for the above searched criteria is: " +userDN);
			
			// Starts from the bound context's environment so factory, URL and mechanism carry
			// over; only principal and credentials are replaced.
			Hashtable<Object, Object> userEnv = new Hashtable<Object, Object>(ctx.getEnvironment());
			userEnv.put(Context.SECURITY_PRINCIPAL, userDN);
			// A null password is rejected by Hashtable with NullPointerException, which validate
			// reports as a generic exception.
			userEnv.put(Context.SECURITY_CREDENTIALS, credential);
			// The bind happens while the context is built, so a wrong password throws here; the
			// context is closed at once because only the check matters.
			new InitialLdapContext(userEnv, null).close();
			
			results = null;
		} finally {
			if( results != null ) {
				results.close();
			}
		}
		return userDN;
	}

	private void rolesSearch(String roleAttributeID, String rolesCtxDN, String roleNameAttributeID, boolean roleAttributeIsDN, String roleFilter, InitialLdapContext ctx, SearchControls constraints, String user, String userDN, int recursionMax, int nesting) throws NamingException, Exception {		
		// Filter argument {0} is always the username, while {1} is the user's DN at the first
		// level and the DN of the role found one level up on deeper calls.
		Object[] filterArgs = new Object[] { user, userDN };
		NamingEnumeration results = ctx.search(rolesCtxDN, roleFilter, filterArgs, constraints);
		String roleName = null;
		try {	
			while( results != null && results.hasMore()) {	
				SearchResult sr = (SearchResult) results.next();				
				// Search results give names relative to rolesCtxDN, so they are made absolute
				// before getAttributes.
				String dn = canonicalize(sr.getName(), rolesCtxDN);
				logger.fine("dn: " +dn);	
				logger.fine("nesting: " +nesting);
				logger.fine("roleAttributeIsDN: " +roleAttributeIsDN);	
				logger.fine("roleNameAttributeID: " +roleNameAttributeID);
				// Only at the first level, and only when role values are DNs, is the matched
				// entry's own name attribute read and logged.
				if( nesting == 0 && roleAttributeIsDN) {
					if( roleNameAttributeID != null ) {
						String[] attrNames = {roleNameAttributeID};			
						Attributes result2 = ctx.getAttributes(dn, attrNames);
						if (result2 != null) {
							logger.fine("result2: " +result2.toString());
						}else {
							logger.fine("result2 is null.");
						}
						Attribute roles2 = (result2 != null ? result2.get(roleNameAttributeID) : null);
						if (roles2 != null) {
							logger.fine("roles2: " +roles2.toString());
						}else {
							logger.fine("roles2 is null.");
						}
						if (roles2 != null) {
							for (int m=0; m < roles2.size(); m++) {																		
								roleName = (String) roles2.get(m);	
								logger.fine("'" +attrNames[0]+"' for the Above searched criteria is: " +roleName);
							}
						}						
					}
				}
				
				String[] attrNames = {roleAttributeID};			
				// Reads the role attribute of each matched entry; role names are only logged,
				// never collected.
				Attributes result = ctx.getAttributes(dn, attrNames);
				if(result != null && result.size() > 0 ) {	
					logger.fine("result: " +result.toString());		
					Attribute roles = result.get(roleAttributeID);
					logger.fine("roles: " +roles.toString());
					for (int n=0; n < roles.size(); n++) {	
						roleName = (String) roles.get(n);	
						logger.fine("roleName: " +roleName);
						// Each value is then taken as a role DN, and its name attribute is fetched
						// with a further lookup.
						if( roleAttributeIsDN ) {
							String roleDN = roleName;
							String[] returnAttribute = {roleNameAttributeID};
							logger.fine("Role DN for the above searched criteria is: " +roleDN);
							try {
								Attributes result2 = ctx.getAttributes(roleDN, returnAttribute);
								if (result2 != null) {
									logger.fine("result2:: " +result2.toString());
								}else {
									logger.fine("result2 is null");
								}
								Attribute roles2 = (result2 != null ? result2.get(roleNameAttributeID) : null);
								if (roles2 != null) {
									logger.fine("roles2:: " +roles2.toString());
								}else {
									logger.fine("roles2 is null");
								}
								if (roles2 != null) {
									for (int m=0; m < roles2.size(); m++) {																		
										roleName = (String) roles2.get(m);	
										logger.fine("'" +returnAttribute[0]+"' for the above searched criteria is: " +roleName);
									}
								}
							} catch (NamingException e) {
								throw e;
							}	
						}else {
							logger.fine("'" +attrNames[0]+"' for the above searched criteria is: " +roleName);
						}						
					}
				}
				// Example: with recursionMax 2, searches run at nesting 0, 1 and 2, each using the
				// previous level's entry DN as {1}.
				if( nesting < recursionMax) {					
					rolesSearch(roleAttributeID, rolesCtxDN, roleNameAttributeID, roleAttributeIsDN, roleFilter, ctx, constraints, user, dn, recursionMax, nesting+1);
				}					
			}	
			// Only the last value seen is tested, and an empty outcome is just logged.
			if (roleName == null || roleName.trim().length() == 0) {
				logger.fine("There is no roles match for the searched criteria.");
			}
		} catch(NamingException ne) {
			throw ne;
		} catch(Exception e) {
			throw e;
		} finally {
			// Closed on every exit, including when an exception leaves the loop early.
			if( results != null ) {
				results.close();
			}
		}	
	}

	/**
	 * Example: "cn=admins" with "ou=groups,dc=example,dc=com" gives
	 * "cn=admins,ou=groups,dc=example,dc=com"; a name ending in a quote gets the suffix inside
	 * that closing quote.
	 */
	private String canonicalize(String searchResult, String rolesCtxDN) throws Exception {
		String result = searchResult;
		int len = ( searchResult != null ? searchResult.length() : 0 );
		if( searchResult.endsWith("\"") ) {
			result = searchResult.substring(0, len-1)+ ","+rolesCtxDN+"\"";
		}else {
			result = searchResult + ","+rolesCtxDN;
		}	
		return result;
	}	
	
}
