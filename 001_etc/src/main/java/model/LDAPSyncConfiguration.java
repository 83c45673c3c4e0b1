/*
 * A mutable holder for LDAP sync settings, with every value kept as a String and read or written
 * through plain getters and setters. The no-argument constructor gives the job, provider and
 * search fields fixed defaults; the 17-argument constructor sets those same fields straight from
 * its arguments. Three getters (reuse user name, last-login grace action and last-login grace
 * interval) replace a null or blank value with a default and store it back, so reading them can
 * change the object. One injected logger is held in a static field and shared by every instance.
 */
package model;

import com.google.inject.Inject;

import org.slf4j.Logger;

/**
 * No field is typed as boolean or number: flags hold text such as "true" or "false", and intervals
 * hold digits such as "0", all as Strings.
 */
public class LDAPSyncConfiguration {
	/**
	 * Because the field is static, Guice fills it only when static injection is requested for this
	 * class; otherwise it stays null until setLogger is called.
	 */
	@Inject
	public static Logger logger;

	/**
	 * The no-argument constructor sets this and the other three job flags to "false"; the full
	 * constructor takes them as given, null included.
	 */
	private String enabled;
	private String groupJobCron;
	private String groupJobEnabled;
	private String userJobCron;
	private String userJobEnabled;
	private String userDataJobCron;
	private String userDataJobEnabled;
	
	/**
	 * Credentials and URL for the LDAP provider; the no-argument constructor sets each to an empty
	 * string rather than null.
	 */
	private String providerUrl;
	private String providerUsername;
	private String providerPassword;
	
	/**
	 * The no-argument constructor sets every scope, filter expression and filter argument field
	 * for users and groups to an empty string.
	 */
	private String userSearchScope;
	private String userSearchFilterExpr;
	private String userSearchFilterArgs;
	private String groupSearchScope;
	private String groupSearchFilterExpr;
	private String groupSearchFilterArgs;
	private String excludeUserNames;
	
	/**
	 * No constructor assigns the mail fields, so each reads null until its setter is called.
	 */
	private String mailEnabled;
	private String mailHost;
	private String mailUser;
	private String mailFrom;
	private String mailTo;
	private String mailCc;
	private String mailSubject;
	private String mailUsername;
	private String mailPassword;
	
	/**
	 * No constructor assigns the disable, delete and grace fields either; of these, only the two
	 * last-login grace fields get defaults, and those come from their getters, not from a
	 * constructor.
	 */
	private String userPresenceDisableAction;
	private String userDisableAction;
	private String userDisableInterval;
	private String userGraceForLastLoginAction;
	private String userGraceForLastLoginInterval;
	private String userDeleteAction;
	private String userDeleteInterval;
	
	/**
	 * Left null by both constructors; getReuseUserName supplies "true" on first read if it is
	 * still null or blank.
	 */
	private String reuseUserName;
	
	private String userMembershipAction;
	
	/**
	 * Empty string after the no-argument constructor, but null after the full constructor, which
	 * does not assign it.
	 */
	private String userEnableAction;
	
	private String userDisableGrace;
	
	private String userDefaultEmail;
	
	/**
	 * Set to "1" by the no-argument constructor and left null by the full constructor, so its
	 * starting value depends on which constructor built the object.
	 */
	private String splitUsersForLdapSync;
	
	public String getUserPresenceDisableAction() {
		return userPresenceDisableAction;
	}

	public void setUserPresenceDisableAction(String userPresenceDisableAction) {
		this.userPresenceDisableAction = userPresenceDisableAction;
	}

	public String getUserDisableGrace() {
		return userDisableGrace;
	}

	public void setUserDisableGrace(String userDisableGrace) {
		this.userDisableGrace = userDisableGrace;
	}

	public String getSplitUsersForLdapSync() {
		return splitUsersForLdapSync;
	}

	public void setSplitUsersForLdapSync(String splitUsersForLdapSync) {
		this.splitUsersForLdapSync = splitUsersForLdapSync;
	}

	/**
	 * No constructor assigns these auto-create fields or includeGroups, so each starts as null.
	 */
	private String autoCreateUserLicense;
	private String autoCreateUserTimezone;
	private String autoCreateUserLocale;
	private String includeGroups;
	private String autoCreateUserSiteAdmin;
	private String autoCreateUserRestricted;
	
	public String getAutoCreateUserLicense() {
		return autoCreateUserLicense;
	}

	public void setAutoCreateUserLicense(String autoCreateUserLicense) {
		this.autoCreateUserLicense = autoCreateUserLicense;
	}

	public String getAutoCreateUserTimezone() {
		return autoCreateUserTimezone;
	}

	public void setAutoCreateUserTimezone(String autoCreateUserTimezone) {
		this.autoCreateUserTimezone = autoCreateUserTimezone;
	}

	public String getAutoCreateUserLocale() {
		return autoCreateUserLocale;
	}

	public void setAutoCreateUserLocale(String autoCreateUserLocale) {
		this.autoCreateUserLocale = autoCreateUserLocale;
	}

	public String getIncludeGroups() {
		return includeGroups;
	}

	public void setIncludeGroups(String includeGroups) {
		this.includeGroups = includeGroups;
	}

	public String getAutoCreateUserSiteAdmin() {
		return autoCreateUserSiteAdmin;
	}

	public void setAutoCreateUserSiteAdmin(String autoCreateUserSiteAdmin) {
		this.autoCreateUserSiteAdmin = autoCreateUserSiteAdmin;
	}

	public String getAutoCreateUserRestricted() {
		return autoCreateUserRestricted;
	}

	public void setAutoCreateUserRestricted(String autoCreateUserRestricted) {
		this.autoCreateUserRestricted = autoCreateUserRestricted;
	}

	public String getUserDefaultEmail() {
		return userDefaultEmail;
	}

	public void setUserDefaultEmail(String userDefaultEmail) {
		this.userDefaultEmail = userDefaultEmail;
	}

	private String profiles;
	
	/**
	 * Sets 19 fields: the four job and sync flags to "false", splitUsersForLdapSync to "1" and the
	 * other 14 to empty strings. Every field it does not name stays null.
	 */
	public LDAPSyncConfiguration() {
		this.enabled = "false";
		this.excludeUserNames = "";
		this.groupJobCron = "";
		this.groupJobEnabled = "false";
		this.groupSearchFilterArgs = "";
		this.groupSearchFilterExpr = "";
		this.groupSearchScope = "";
		this.providerPassword = "";
		this.providerUrl = "";
		this.providerUsername = "";
		this.userDataJobCron = "";
		this.userDataJobEnabled = "false";
		this.userJobCron = "";
		this.userJobEnabled = "false";
		this.userSearchFilterArgs = "";
		this.userSearchFilterExpr = "";
		this.userSearchScope = "";
		this.splitUsersForLdapSync = "1";
		this.userEnableAction = "";
		
	}
	
	/**
	 * Assigns its 17 arguments directly, with no null or blank checks. The parameter order differs
	 * from the order in which the fields are declared, so positional callers must follow this
	 * signature. splitUsersForLdapSync and userEnableAction are not set here, so they stay null.
	 */
	public LDAPSyncConfiguration(String enabled,
			String excludeUserNames,
			String groupJobCron,
			String groupJobEnabled,
			String groupSearchFilterArgs,
			String groupSearchFilterExpr,
			String groupSearchScope,
			String providerPassword,
			String providerUrl,
			String providerUsername,
			String userDataJobCron,
			String userDataJobEnabled,
			String userJobCron,
			String userJobEnabled,
			String userSearchFilterArgs,
			String userSearchFilterExpr,
			String userSearchScope) {
		this.enabled = enabled;
		this.excludeUserNames = excludeUserNames;
		this.groupJobCron = groupJobCron;
		this.groupJobEnabled = groupJobEnabled;
		this.groupSearchFilterArgs = groupSearchFilterArgs;
		this.groupSearchFilterExpr = groupSearchFilterExpr;
		this.groupSearchScope = groupSearchScope;
		this.providerPassword = providerPassword;
		this.providerUrl = providerUrl;
		this.providerUsername = providerUsername;
		this.userDataJobCron = userDataJobCron;
		this.userDataJobEnabled = userDataJobEnabled;
		this.userJobCron = userJobCron;
		this.userJobEnabled = userJobEnabled;
		this.userSearchFilterArgs = userSearchFilterArgs;
		this.userSearchFilterExpr = userSearchFilterExpr;
		this.userSearchScope = userSearchScope;
	}
	
	/**
	 * Returns the same String field as getEnabled, so a value set through setEnabled shows up in
	 * both.
	 */
	public String isEnabled() {
		return enabled;
	}
	
	public String getEnabled() {
		return enabled;
	}
	
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	
	public String getExcludeUserNames() {
		return excludeUserNames;
	}
	
	public void setExcludeUserNames(String excludeUserNames) {
		this.excludeUserNames = excludeUserNames;
	}
	
	public String getGroupJobCron() {
		return groupJobCron;
	}
	
	public void setGroupJobCron(String groupJobCron) {
		this.groupJobCron = groupJobCron;
	}
	
	/**
	 * Like isEnabled, returns the raw String field that getGroupJobEnabled also returns.
	 */
	public String isGroupJobEnabled() {
		return groupJobEnabled;
	}
	
	public String getGroupJobEnabled() {
		return groupJobEnabled;
	}
	
	public void setGroupJobEnabled(String groupJobEnabled) {
		this.groupJobEnabled = groupJobEnabled;
	}
	
	public String getGroupSearchFilterArgs() {
		return groupSearchFilterArgs;
	}
	
	public void setGroupSearchFilterArgs(String groupSearchFilterArgs) {
		this.groupSearchFilterArgs = groupSearchFilterArgs;
	}

	public String getGroupSearchFilterExpr() {
		return groupSearchFilterExpr;
	}

	public void setGroupSearchFilterExpr(String groupSearchFilterExpr) {
		this.groupSearchFilterExpr = groupSearchFilterExpr;
	}

	public String getGroupSearchScope() {
		return groupSearchScope;
	}

	public void setGroupSearchScope(String groupSearchScope) {
		this.groupSearchScope = groupSearchScope;
	}

	public String getProviderPassword() {
		return providerPassword;
	}
	
	public void setProviderPassword(String providerPassword) {
		this.providerPassword = providerPassword;
	}
	
	public String getProviderUrl() {
		return providerUrl;
	}
	
	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}
	
	public String getProviderUsername() {
		return providerUsername;
	}
	
	public void setProviderUsername(String providerUsername) {
		this.providerUsername = providerUsername;
	}
	
	public String getUserDataJobCron() {
		return userDataJobCron;
	}
	
	public void setUserDataJobCron(String userDataJobCron) {
		this.userDataJobCron = userDataJobCron;
	}
	
	public String isUserDataJobEnabled() {
		return userDataJobEnabled;
	}

	public String getUserDataJobEnabled() {
		return userDataJobEnabled;
	}
	
	public void setUserDataJobEnabled(String userDataJobEnabled) {
		this.userDataJobEnabled = userDataJobEnabled;
	}
	
	public String getUserJobCron() {
		return userJobCron;
	}
	
	public void setUserJobCron(String userJobCron) {
		this.userJobCron = userJobCron;
	}
	
	public String isUserJobEnabled() {
		return userJobEnabled;
	}
	
	public String getUserJobEnabled() {
		return userJobEnabled;
	}
	
	public void setUserJobEnabled(String userJobEnabled) {
		this.userJobEnabled = userJobEnabled;
	}
	
	public String getUserSearchFilterArgs() {
		return userSearchFilterArgs;
	}

	public void setUserSearchFilterArgs(String userSearchFilterArgs) {
		this.userSearchFilterArgs = userSearchFilterArgs;
	}

	public String getUserSearchFilterExpr() {
		return userSearchFilterExpr;
	}

	public void setUserSearchFilterExpr(String userSearchFilterExpr) {
		this.userSearchFilterExpr = userSearchFilterExpr;
	}

	public String getUserSearchScope() {
		return userSearchScope;
	}

	public void setUserSearchScope(String userSearchScope) {
		this.userSearchScope = userSearchScope;
	}

	public String getUserEnableAction() {
		return userEnableAction;
	}

	public void setUserEnableAction(String userEnableAction) {
		this.userEnableAction = userEnableAction;
	}

	/**
	 * The logger is static, so setLogger replaces it for every instance at once, not only for the
	 * one it is called through.
	 */
	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		LDAPSyncConfiguration.logger = logger;
	}

	public String getMailEnabled() {
		return mailEnabled;
	}

	public void setMailEnabled(String mailEnabled) {
		this.mailEnabled = mailEnabled;
	}

	public String getMailCc() {
		return mailCc;
	}

	public void setMailCc(String mailCc) {
		this.mailCc = mailCc;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public String getMailPassword() {
		return mailPassword;
	}

	public void setMailPassword(String mailPassword) {
		this.mailPassword = mailPassword;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	public String getMailTo() {
		return mailTo;
	}

	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}

	public String getMailUser() {
		return mailUser;
	}

	public void setMailUser(String mailUser) {
		this.mailUser = mailUser;
	}

	public String getMailUsername() {
		return mailUsername;
	}

	public void setMailUsername(String mailUsername) {
		this.mailUsername = mailUsername;
	}

	public String getUserDeleteAction() {
		return userDeleteAction;
	}

	public void setUserDeleteAction(String userDeleteAction) {
		this.userDeleteAction = userDeleteAction;
	}

	/**
	 * Replaces a null or whitespace-only value with "true" and writes the result back into the
	 * field, so the first read can change the object. A non-blank value is returned as it was
	 * stored, untrimmed: "  " becomes "true", while " no " stays " no ".
	 */
	public String getReuseUserName() {
		reuseUserName = reuseUserName!=null && !reuseUserName.trim().isEmpty() 
				? reuseUserName : "true";
		return reuseUserName;
	}

	public void setReuseUserName(String reuseUserName) {
		this.reuseUserName = reuseUserName;
	}

	/**
	 * Same defaulting as getReuseUserName, but with "false": a null field is set to "false" and
	 * returned, and any non-blank text comes back unchanged.
	 */
	public String getUserGraceForLastLoginAction() {
		userGraceForLastLoginAction = userGraceForLastLoginAction!=null && !userGraceForLastLoginAction.trim().isEmpty() 
				? userGraceForLastLoginAction : "false";
		return userGraceForLastLoginAction;
	}

	public void setUserGraceForLastLoginAction(String userGraceForLastLoginAction) {
		this.userGraceForLastLoginAction = userGraceForLastLoginAction;
	}

	/**
	 * Null or blank becomes "0" and is stored back; for example, after
	 * setUserGraceForLastLoginInterval("   ") this getter returns "0". A non-blank value is
	 * returned as stored, without any check that it is numeric.
	 */
	public String getUserGraceForLastLoginInterval() {
		userGraceForLastLoginInterval = userGraceForLastLoginInterval!=null && !userGraceForLastLoginInterval.trim().isEmpty()
				? userGraceForLastLoginInterval: "0";
		return userGraceForLastLoginInterval;
	}

	public void setUserGraceForLastLoginInterval(
			String userGraceForLastLoginInterval) {
		this.userGraceForLastLoginInterval = userGraceForLastLoginInterval;
	}

	/**
	 * Unlike the last-login grace interval, this has no default: it returns null if it was never
	 * set.
	 */
	public String getUserDeleteInterval() {
		return userDeleteInterval;
	}

	public void setUserDeleteInterval(String userDeleteInterval) {
		this.userDeleteInterval = userDeleteInterval;
	}

	public String getUserDisableAction() {
		return userDisableAction;
	}

	public void setUserDisableAction(String userDisableAction) {
		this.userDisableAction = userDisableAction;
	}

	public String getUserDisableInterval() {
		return userDisableInterval;
	}

	public void setUserDisableInterval(String userDisableInterval) {
		this.userDisableInterval = userDisableInterval;
	}

	/**
	 * Returns the raw field, which is null until setUserMembershipAction is called, because no
	 * constructor assigns it.
	 */
	public String getUserMembershipAction() {
		return userMembershipAction;
	}

	public void setUserMembershipAction(String userMembershipAction) {
		this.userMembershipAction = userMembershipAction;
	}
}
