/*
 * Serves the admin pages and JSON endpoints that read, save and control the LDAP sync job. The
 * settings are key/value pairs in the IDS integration data service, under the ldap.sync namespace
 * and container proj1001. getConfigFromIDS copies each key into an LDAPSyncConfiguration, and
 * saveConfigToIDS writes them back and then starts or stops the job when the enabled flag or a
 * cron value changed. The job is driven by plain HTTP GETs to the LdapSyncServlet, whose base URL
 * servletUrl builds from sourceforge.properties. Every public handler runs behind CtfAuthFilter,
 * and all calls share the namespaceId and gson instance fields.
 */
package controllers;

import com.galroto.ce.soap60.webservices.integrationdata.IIntegrationDataAppSoap;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.inject.Inject;

import etc.AuthenticationProfile;
import etc.TeamForge;

import filters.CtfAuthFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Properties;

import model.LDAPSyncConfiguration;

import net.lanmeno.admin.SfAdmin;
import net.lanmeno.util.Options;

import ninja.Context;
import ninja.FilterWith;
import ninja.Result;
import ninja.Results;
import ninja.i18n.Lang;
import ninja.utils.MimeTypes;
import ninja.utils.NinjaProperties;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

/**
 * Ninja controller built by Guice. The constructor receives MimeTypes, while logger, properties,
 * teamForge and lang are field-injected after construction, so the constructor must not use them.
 */
public class LDAPSyncController {

    private final MimeTypes mimeTypes;
    @Inject
    public Logger logger;
    @Inject
    public NinjaProperties properties;
    @Inject
    protected TeamForge teamForge;
    @Inject
    Lang lang;
    /**
     * getConfigFromIDS and saveConfigToIDS both assign this before any IDS read or write. Each
     * looks it up again from idsNamespace, so a value left by an earlier request is not reused.
     */
    private String namespaceId;
    /**
     * Namespace and container under which every ldap.sync.* key is both read and written. Reader
     * and writer depend on the same pair, so changing one field alone would make saved settings
     * unreadable here.
     */
    private String idsNamespace = "ldap.sync";
    private String idsContainerId = "proj1001";
    private ArrayList<AuthenticationProfile> profiles;
    /**
     * LOWER_CASE_WITH_DASHES turns Java field names into dashed JSON keys, so a field providerUrl
     * becomes provider-url. disableHtmlEscaping leaves characters such as < and = in filter
     * expressions unescaped in the output.
     */
    private Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
            .create();

    @Inject
    public LDAPSyncController(MimeTypes mimeTypes) {
        this.mimeTypes = mimeTypes;
    }


    /**
     * Renders the view Ninja picks by convention for this method, with no model data, so no
     * configuration is loaded here.
     */
    @FilterWith(CtfAuthFilter.class)
    public Result showSyncConfig(final Context context) {
        return Results.html();
    }


    // Method to show static html page
    @FilterWith(CtfAuthFilter.class)
    public Result showSyncConfigStatic(final Context context) {
        // Reads every setting from IDS on each request. If IDS fails part-way, the page still
        // renders with the fields filled before the failure and the rest left unset.
        LDAPSyncConfiguration configuration = getConfigFromIDS();
        // Now put the data
        Result result = Results.html();
        result.render(configuration);
        return result;
    }

    /**
     * Fetches the authentication profiles stored as one JSON string under key profiles of
     * container user1003 in the authManager namespace. It opens its own login session instead of
     * reusing teamForge.getSessionId(). Returns null when the key holds nothing. When a call
     * throws, profileData stays null and Gson turns that null input into a null list, so callers
     * must handle null in both cases.
     */
    private ArrayList<AuthenticationProfile> getAuthenticationProfiles() {
        String profileData = null;
        try {
            String sessionId = teamForge.login("admin", "admin");
            IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

            try {
                String eaNameSpace = "authManager";
                String eaNamespaceId = ids.getNamespaceId(sessionId, eaNameSpace);

                // There is only one data set in the namespace and so this works.
                profileData = ids.getDataByKey(sessionId, eaNamespaceId, "user1003", "profiles");

                if (profileData == null) {
                    logger.warn("profileData null. Not initialized, exiting");
                    return null;
                }
                logger.debug(" profileData: " + profileData);
            } catch (RemoteException ee) {
                ee.printStackTrace();
            }

        } catch (Exception e) {
            logger.error("Exception:" + e);
        }

        // Convert the json string of the list of profiles into a list
        ArrayList<AuthenticationProfile> profileList = gson.fromJson(profileData,
                AuthenticationProfile.authProfileArrayListType);
		
        return profileList;

    }


    /**
     * Stop must succeed before start is sent: an IOException from stopSync skips startSync and
     * returns 500.
     */
    @FilterWith(CtfAuthFilter.class)
    public Result handleSyncRestart() {
        try {
            // Both calls resolve servletUrl afresh. A NullPointerException from it is not an
            // IOException, so it escapes this catch and reaches the framework; the same holds for
            // every handler below.
            stopSync();
            startSync();
        } catch (IOException e) {
            logger.error("Restart LDAPSyncFailed: e");
            return Results.internalServerError();
        }
        return Results.ok();
    }


    @FilterWith(CtfAuthFilter.class)
    public Result handleSyncStart() {
        try {
            startSync();
        } catch (IOException e) {
            logger.error("Start LDAPSyncFailed: " + e);
            return Results.internalServerError();
        }
        return Results.ok();
    }


    @FilterWith(CtfAuthFilter.class)
    public Result handleSyncStop() {
        try {
            stopSync();
        } catch (IOException e) {
            logger.error("Stop LDAPSyncFailed: " + e);
            return Results.internalServerError();
        }
        return Results.ok();
    }


    /**
     * Sends runonce to the servlet. The response body is ignored, so only connection or
     * HTTP-status failures show up as a 500.
     */
    @FilterWith(CtfAuthFilter.class)
    public Result handleSyncRunOnce() {
        try {
            runSync();
        } catch (IOException e) {
            logger.error("Run LDAPSyncFailed: e");
            return Results.internalServerError();
        }
        return Results.ok();
    }


    @FilterWith(CtfAuthFilter.class)
    public Result handleGetSyncConfig(Context context) {
        LDAPSyncConfiguration configuration = getConfigFromIDS();
        // The configuration is serialized with the dashed-key Gson and then placed as a string
        // under result. The client therefore receives JSON whose result field is itself JSON text
        // that must be parsed a second time.
        String configurationJSON = gson.toJson(configuration);
        return Results.json().render("result", configurationJSON);
    }


    @FilterWith(CtfAuthFilter.class)
    public Result showSyncStatus(final Context context) {

        String result = null;
        try {
            // syncStatus returns the servlet's response body verbatim, and it is rendered as
            // pageContent without any parsing.
            result = syncStatus();
        } catch (IOException e) {
            e.printStackTrace();
            return Results.internalServerError();
        }

        return Results.html().render("pageContent", result);
    }

    /*
     * Retrieve the data from IDS and return a LDAPSyncConfiguration object
     * containing it.
     */

    private LDAPSyncConfiguration getConfigFromIDS() {
        // Created before any remote call, so a failure part-way still returns a non-null object
        // holding the fields read so far.
        LDAPSyncConfiguration configuration = new LDAPSyncConfiguration();
        logger.trace("In getAllFromIDS");

        try {
            // Reuses the session held by teamForge, unlike getAuthenticationProfiles, which logs
            // in anew.
            String sessionId = teamForge.getSessionId();
            logger.debug("Getting IDS stub");
            IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();
            try {
                // The namespace id must be resolved first because every getDataByKey below needs
                // it. A RemoteException here leaves every field unset.
                namespaceId = ids.getNamespaceId(sessionId, idsNamespace);

                // Get the data
                configuration.setEnabled(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.enabled"));
                configuration.setProviderUrl(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.provider.url"));
                configuration.setProviderUsername(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.provider.username"));
                // The provider password is not read from IDS. It comes from the options returned
                // by SfAdmin().idsOptions() and is converted by an SfAdmin helper before being
                // placed in the configuration.
                Options options = new SfAdmin().idsOptions();
                String providerPassword = options.getProperty("ldap.sync.provider.password");
                String deObfuscatedProviderPassword = SfAdmin.deObfuscate(options, providerPassword);
                configuration.setProviderPassword(deObfuscatedProviderPassword);

                configuration.setGroupJobEnabled(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.job.enabled"));
                configuration.setGroupJobCron(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.job.cron"));
                configuration.setGroupSearchFilterArgs(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.search.filter.args"));
                configuration.setGroupSearchFilterExpr(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.search.filter.expr"));
                configuration.setGroupSearchScope(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.search.scope"));
                configuration.setUserJobEnabled(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.job.enabled"));
                configuration.setUserJobCron(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.job.cron"));
                configuration.setUserDataJobEnabled(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.data.job.enabled"));
                configuration.setUserDataJobCron(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.data.job.cron"));
                configuration.setUserSearchFilterArgs(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.search.filter.args"));
                configuration.setUserSearchFilterExpr(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.search.filter.expr"));
                configuration.setUserSearchScope(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.search.scope"));
                configuration.setExcludeUserNames(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.exclude.names"));
                configuration.setUserPresenceDisableAction(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.presence.disable.action"));

                // end of disable options 1
                configuration.setUserDisableAction(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.action"));
                configuration.setUserDisableInterval(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.interval"));
                configuration.setUserGraceForLastLoginAction(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.noimmediate.action"));
                configuration.setUserGraceForLastLoginInterval(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.noimmediate.interval"));
                // end of disable options 2
                configuration.setUserDeleteAction(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.delete.action"));
                configuration.setUserDeleteInterval(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.delete.interval"));

                // end of disable options 3
                configuration.setUserDisableGrace(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.grace"));
                configuration.setUserMembershipAction(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.membership.action"));

                configuration.setUserEnableAction(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.enable.action"));
                configuration.setUserDefaultEmail(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.default.email"));
                configuration.setSplitUsersForLdapSync(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.split.user"));

                // mail settings
                configuration.setMailEnabled(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.enabled"));
                configuration.setMailHost(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.host"));
                configuration.setMailTo(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.to"));
                configuration.setMailFrom(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.from"));
                configuration.setMailCc(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.cc"));
                configuration.setMailSubject(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.subject"));
                // Fall back to the relay credentials from the runtime options when not set in IDS
                String mUser = ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.username");
                // A null or blank IDS value falls back to the runtime file. For example, a stored
                // value of three spaces trims to length 0, so JAMES_RELAY_USER is used; if that
                // key or the file is missing, the result is an empty string, not null.
                mUser = ((mUser == null) || (mUser.trim().length() == 0)) ? getRuntimeValue("JAMES_RELAY_USER") : mUser;
                configuration.setMailUsername(mUser);
                String mPass = ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.password");
                // Same fallback rule for the password, using JAMES_RELAY_PASSWORD.
                mPass = ((mPass == null) || (mPass.trim().length() == 0)) ? getRuntimeValue("JAMES_RELAY_PASSWORD") : mPass;
                configuration.setMailPassword(mPass);
                // end of name and password
                configuration.setReuseUserName(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.reuse.username"));

                // autocreate info
                configuration.setAutoCreateUserLicense(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.license"));
                configuration.setAutoCreateUserTimezone(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.timezone"));
                configuration.setAutoCreateUserLocale(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.locale"));
                configuration.setAutoCreateUserSiteAdmin(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.siteadmin"));
                configuration.setAutoCreateUserRestricted(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.restricted"));
                configuration.setIncludeGroups(ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.includegroups"));


            } catch (RemoteException ee) {
                // A RemoteException stops reading at the failing key. Fields set before it stay
                // filled, and the object is still returned below.
                ee.printStackTrace();
            }

        } catch (Exception e) {
            logger.error("Exception:" + e);
        }

        // Never null: every failure is logged and swallowed, so callers cannot tell a complete
        // read from a partial one.
        return configuration;
    }


    // BASED ON RUNNING RUNTIME OPTIONS
    private String getRuntimeValue(String key) {
        // Reads the whole runtime options file on every call, so two lookups read it twice. Any
        // failure, including a missing file, is logged at debug level and yields an empty string.
        try {
            Properties p = new Properties();
            File runtimeFile = new File("/opt/galroto/teamforge/runtime/conf/runtime-options.conf");
            try (InputStream in = new FileInputStream(runtimeFile)) {
                p.load(in);
            }
            logger.debug("runtimeFile: " + runtimeFile.getPath());

            // A key absent from the file also gives an empty string, so callers only ever see a
            // value or empty, never null.
            return p.getProperty(key, "");
        } catch (Exception e) {
            logger.debug("Exception while getting runtime value for the key "+key);
            return "";
        }
    }


    /*
     * Save the configuration into IDS. We want to see if the "enabled" key is being toggled.
     * Returns null when IDS refuses the configuration.
     */


    private LDAPSyncConfiguration saveConfigToIDS(LDAPSyncConfiguration configuration) {
        // toggleStatus records whether the request differs from IDS in enabled or one of two cron
        // keys. targetStatus keeps the requested enabled value for the start/stop decision made
        // after all writes.
        boolean toggleStatus = false;
        String targetStatus = "none";
        logger.trace("In saveConfigToIDS");

        try {
            String sessionId = teamForge.getSessionId();
            logger.debug("Getting IDS stub");
            IIntegrationDataAppSoap ids = teamForge.getIntegrationDataApp();

            try {
                namespaceId = ids.getNamespaceId(sessionId, idsNamespace);

                // IF time to start or stop LDAPSync
                String enabled = ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.enabled");
                // now get the target status
                targetStatus = configuration.getEnabled();
                // Objects.equals treats two nulls as equal and a null against any string as a
                // change. A first save onto an empty IDS with enabled set therefore counts as a
                // toggle.
                if (!Objects.equals(enabled, targetStatus)) {
                    toggleStatus = true;
                }
                // userDataJobCron
                String userDataCron = ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.data.job.cron");
                // now get the target userDataCron
                String targetUserDataCron = configuration.getUserDataJobCron();
                // A changed user data cron also sets the flag even when enabled is unchanged. The
                // flag then leads to startSync or stopSync according to the requested enabled
                // value, not to a stop-then-start pair.
                if (!Objects.equals(userDataCron, targetUserDataCron)) {
                    toggleStatus = true;
                }
                // groupJobCron
                String groupCron = ids.getDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.job.cron");
                // now get the target groupCron
                String targetGroupCron = configuration.getGroupJobCron();
                // Same check for the group cron. Every other key, including the user job cron, is
                // written without affecting the flag.
                if (!Objects.equals(groupCron, targetGroupCron)) {
                    toggleStatus = true;
                }

                // Put the data
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.enabled", configuration.getEnabled());
                // The comparisons above must stay before these writes. ldap.sync.enabled has just
                // been overwritten with the target and the cron keys follow, so comparing
                // afterwards would always find them equal.
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.provider.url", configuration.getProviderUrl());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.provider.username", configuration.getProviderUsername());
                String providerPassword = configuration.getProviderPassword();
                // The password from the request is converted by an SfAdmin helper using freshly
                // built idsOptions. Only the converted value is written under
                // ldap.sync.provider.password.
                String obfuscatedProviderPassword = SfAdmin.obfuscate(new SfAdmin().idsOptions(), providerPassword);
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.provider.password", obfuscatedProviderPassword);

                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.job.enabled", configuration.getGroupJobEnabled());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.job.cron", configuration.getGroupJobCron());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.search.filter.args", configuration.getGroupSearchFilterArgs());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.search.filter.expr", configuration.getGroupSearchFilterExpr());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.group.search.scope", configuration.getGroupSearchScope());

                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.job.enabled", configuration.getUserJobEnabled());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.job.cron", configuration.getUserJobCron());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.data.job.cron", configuration.getUserDataJobCron());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.exclude.names", configuration.getExcludeUserNames());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.search.filter.args", configuration.getUserSearchFilterArgs());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.data.job.enabled", configuration.getUserDataJobEnabled());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.search.filter.expr", configuration.getUserSearchFilterExpr());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.search.scope", configuration.getUserSearchScope());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.presence.disable.action", configuration.getUserPresenceDisableAction());

                // Disable options1
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.action", configuration.getUserDisableAction());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.interval", configuration.getUserDisableInterval());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.noimmediate.action", configuration.getUserGraceForLastLoginAction());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.noimmediate.interval", configuration.getUserGraceForLastLoginInterval());
                // end of disable option 2
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.delete.action", configuration.getUserDeleteAction());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.delete.interval", configuration.getUserDeleteInterval());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.reuse.username", configuration.getReuseUserName());

                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.disable.grace", configuration.getUserDisableGrace());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.enable.action", configuration.getUserEnableAction());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.membership.action", configuration.getUserMembershipAction());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.default.email", configuration.getUserDefaultEmail());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.split.user", configuration.getSplitUsersForLdapSync());

                // autocreate info
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.license", configuration.getAutoCreateUserLicense());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.timezone", configuration.getAutoCreateUserTimezone());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.locale", configuration.getAutoCreateUserLocale());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.siteadmin", configuration.getAutoCreateUserSiteAdmin());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.restricted", configuration.getAutoCreateUserRestricted());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.user.auto.create.includegroups", configuration.getIncludeGroups());

                // mail settings
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.enabled", configuration.getMailEnabled());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.host", configuration.getMailHost());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.to", configuration.getMailTo());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.from", configuration.getMailFrom());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.cc", configuration.getMailCc());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.subject", configuration.getMailSubject());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.username", configuration.getMailUsername());
                ids.putDataByKey(sessionId, namespaceId, idsContainerId, "ldap.sync.mail.password", configuration.getMailPassword());
                // end mailusername,mailpassword

            } catch (RemoteException ee) {
                // Writes made before the failing call are not undone, so IDS may hold a mix of old
                // and new values. Returning null makes handleUpdateSyncConfig answer 500 and skips
                // the start/stop step.
                ee.printStackTrace();
                // not saved: the sync is left as it is
                return null;
            }

            //--------------------------------------------------------------------------
            // IF time to start or stop LDAPSync
            if (toggleStatus) {
                // Only the exact strings true and false act; any other value leaves the job alone.
                // Example: IDS has enabled true and group cron A, and the request keeps true and
                // sets cron B. toggleStatus becomes true and startSync is sent.
                if ("true".equals(targetStatus)) {
                    logger.info("Enabling ldapsync");
                    startSync();
                } else if ("false".equals(targetStatus)) {
                    logger.info("Disabling ldapsync");
                    stopSync();
                }
            } // if toggleStatus

        } catch (Exception e) {
            // Failures here, such as an IOException from the servlet call or a missing server URL,
            // are only logged. The configuration has already been saved and is returned as though
            // everything succeeded.
            logger.error("Exception:" + e);
        }
        return configuration;
    }


    /**
     * Asks the servlet to stop and discards the response body. Success means only that no
     * IOException was thrown.
     */
    private void stopSync() throws IOException {
        urlGetWithParams(servletUrl(), "stop");
    }


    /**
     * Appends params as the raw query string without encoding, so params must be a ready-made
     * token such as stop. Because servletUrl ends in a slash, the result looks like
     * .../LdapSyncServlet/?stop.
     */
    private String urlGetWithParams(String url, String params) throws IOException {
        url = url + "?" + params;
        return urlGet(url);
    }


    private String urlGet(String url) throws IOException {

        // A plain GET using the JVM's default connection settings. The body is read in full and
        // decoded as UTF-8.
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Accept-Charset", "UTF-8");

        // For HTTP URLs, getInputStream throws an IOException when the server is unreachable or
        // answers with an error status. This is how servlet failures reach the handlers' 500
        // paths.
        InputStream response = connection.getInputStream();
        return IOUtils.toString(response, "UTF-8");
    }


    /**
     * Asks the servlet to start. Like stopSync, it reports success only through the absence of an
     * IOException.
     */
    private void startSync() throws IOException {
        urlGetWithParams(servletUrl(), "start");
    }


    /**
     * The only servlet call whose response body is used; it is returned unchanged for
     * showSyncStatus.
     */
    private String syncStatus() throws IOException {
        return urlGetWithParams(servletUrl(), "status");
    }


    private void runSync() throws IOException {
        urlGetWithParams(servletUrl(), "runonce");
    }


    /**
     * Ninja binds configuration from the request before this runs, and the filter has already
     * checked authentication.
     */
    @FilterWith(CtfAuthFilter.class)
    public Result handleUpdateSyncConfig(Context context, LDAPSyncConfiguration configuration) throws RemoteException {

        logger.debug("In handleUpdateSyncConfig");

        // A null result means an IDS write failed with a RemoteException. Other failures still
        // return the configuration and end in a normal page.
        LDAPSyncConfiguration savedConfiguration = saveConfigToIDS(configuration);
        if (savedConfiguration == null) {
            return Results.internalServerError();
        }
        // The template is named explicitly because the conventional one for this method would
        // differ. The page is rendered from the submitted values, not re-read from IDS, so it
        // shows exactly what was sent.
        return Results.html().template("/views/LDAPSyncController/showSyncConfigStatic.ftl.html")
                .render(savedConfiguration);
    }


    /**
     * Loads sourceforge.properties on every call. def is returned only when the file loads but
     * lacks the key; if the file cannot be opened or read, the result is null, not def, and the
     * error goes to standard output rather than the logger.
     */
    protected static String sourcePropertiesValue(String key, String def) {

        String value = null;

        try (InputStream in = new FileInputStream("/opt/galroto/teamforge/runtime/conf/sourceforge.properties")) {
            Properties props = new Properties();
            props.load(in);

            value = props.getProperty(key, def);
        } catch (FileNotFoundException fe) {
            System.out.println("Error loading sourceforge.properties: " + fe);
        } catch (Exception e) {
            System.out.println("Error loading sourceforge.properties: " + e);
        }
        return value;
    }


    protected static String servletUrl() {

        String url = sourcePropertiesValue("sfmain.soap.api_server.url", "http://localhost:8080");
        // The null check covers the unreadable-file case and the empty check a key set to nothing.
        // Both throw NullPointerException, which is unchecked, so the IOException handlers around
        // the servlet calls do not catch it.
        if (url == null || url.isEmpty())
            throw new NullPointerException("Error retrieving configuration property for server url");
        url = url + "/ldapsync/LdapSyncServlet/";
        return url;
    }


}
