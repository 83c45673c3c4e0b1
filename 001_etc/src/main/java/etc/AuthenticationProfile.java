/*
 * Holds one authentication profile: an id and name, flags, ordering values, bind credentials and
 * LDAP synchronisation attribute names, wrapped around one LoginModule. The upgrade controller
 * builds profiles with the name-and-module constructor and serialises lists of them through Gson
 * with dash naming. Non-transient instance fields therefore become keys such as login-module and
 * last-modified-by, while profileJSON and eType never appear in that JSON. Constructors differ in
 * which fields they fill, so whether the sync attribute names get defaults depends on the
 * constructor called. Equality and hashing rest on id and name only.
 */
package etc;

import com.google.common.base.Objects;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;

public class AuthenticationProfile {
    /**
     * Static, so it is shared by every instance and left out of Gson output; setLogger replaces
     * it.
     */
    @Inject
    public static Logger logger;

    /**
     * Captures the generic list type that erasure would otherwise lose; because it is static, Gson
     * never serialises it.
     */
    public static transient Type authProfileArrayListType = new TypeToken<ArrayList<AuthenticationProfile>>() {}.getType();

    /**
     * Held only in the transient eType field, so its value shows in toString but never in Gson
     * output.
     */
    public enum mTypeEnum { LDAP, LDAPEXT, DEFAULT, UKNOWN }

    private String id;
    private String name;
    private boolean active;
    private boolean advanced;

    // for synchronisation
    private boolean sync;
    private boolean autousersync;

    /**
     * Transient: Gson skips this cached JSON snapshot, so a profile's own JSON never nests an
     * older copy of itself.
     */
    private transient String profileJSON;
    private LoginModule loginModule;
    private transient Enum<mTypeEnum> eType;
    /**
     * Field initialisers run before every constructor body, so position and rank start at 0 unless
     * JSON or a setter replaces them.
     */
    private Integer position = 0;
    private Integer rank = 0;
    private Date lastModified;
    private String lastModifiedBy;
    private String type;
    private String bindUser;
    private String bindPassword;

    // Ldap synchronisation settings
    private String ldapsyncfullname;
    private String ldapsyncemail;
    private String ldapsyncorganization;
    private String ldapsyncgroupname;
    private String ldapsyncusermemberof;

    public String getLdapSyncUserMemberOf() {
        return this.ldapsyncusermemberof;
    }

    public void setLdapSyncUserMemberOf(String ldapsyncusermemberof) {
        this.ldapsyncusermemberof = ldapsyncusermemberof;
    }

    public String getLdapSyncGroupName() {
        return this.ldapsyncgroupname;
    }

    public void setLdapSyncGroupName(String ldapsyncgroupname) {
        this.ldapsyncgroupname = ldapsyncgroupname;
    }

    public String getLdapSyncFullName() {
        return this.ldapsyncfullname;
    }

    public void setLdapSyncFullName(String ldapsyncfullname) {
        this.ldapsyncfullname = ldapsyncfullname;
    }

    public String getLdapSyncEmail() {
        return this.ldapsyncemail;
    }

    public void setLdapSyncEmail(String ldapsyncemail) {
        this.ldapsyncemail = ldapsyncemail;
    }

    public String getLdapSyncOrganization() {
        return this.ldapsyncorganization;
    }

    public void setLdapSyncOrganization(String ldapsyncorganization) {
        this.ldapsyncorganization = ldapsyncorganization;
    }


    public String getBindUser() {

        return this.bindUser;
    }
    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public String getBindPassword() {
        return this.bindPassword;
    }

    public void setBindPassword(String bindPassword) {
        this.bindPassword = bindPassword;
    }

    public String getType() { return this.type; }

    public void setType(String type) {
        this.type = type;
    }

    public static Logger getLogger()
    {
        return logger;
    }
    public static void setLogger(Logger logger) { AuthenticationProfile.logger = logger; }

    /**
     * Builds an active, non-advanced LDAP profile named test_ldap from JSON describing one
     * LoginModule, with a fresh random id and type ldap. The JSON snapshot is taken after id, type
     * and flags are set but before the sync setters run. Those setters write the same values the
     * three-argument constructor already set, so the snapshot still matches. Progress is printed
     * to standard output.
     */
    public static AuthenticationProfile testProfileFactory(String jsonLoginModuleValues) {
        System.out.println("In AuthenticationProfile.testProfileFactory ");
        System.out.println("Creating LoginModule member " );
        // Uses the same naming and escaping settings as the controller's Gson, so the input's keys
        // must be lower case and dash-separated.
        Gson testGson = new GsonBuilder()
                .disableHtmlEscaping()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_DASHES)
                .create();
        LoginModule logInModule = testGson.fromJson(jsonLoginModuleValues, LoginModule.class);


        System.out.println("Building default_ldap profile.." );
        AuthenticationProfile testProfile = new AuthenticationProfile(
                mTypeEnum.LDAP,
                "test_ldap",
                logInModule);
        testProfile.setType("ldap");
        testProfile.setActive(true);
        testProfile.setAdvanced(false);
        System.out.println("Generating UUID... ");
        UUID profileUUID = UUID.randomUUID();
        testProfile.setId(profileUUID.toString())
        ;
        System.out.println("UUID = " + testProfile.getId());
        System.out.println("AuthenticationProfile is: " + testProfile.toString());

        System.out.println("Saving as Json");
        testProfile.setProfileJSON(testGson.toJson(testProfile, AuthenticationProfile.class));
        System.out.println("profileJSON is: " + testProfile.getProfileJSON());
        testProfile.setLdapSyncFullName("fullname");
        testProfile.setLdapSyncEmail("email");
        testProfile.setLdapSyncOrganization("organization");
        testProfile.setLdapSyncGroupName("name");
        return testProfile;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isAutousersync() {
        return autousersync;
    }

    public void setAutousersync(boolean autousersync) {
        this.autousersync = autousersync;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Gson calls this no-argument constructor when it reads a profile, so these defaults stay for
     * any field absent from the JSON; eType stays null.
     */
    public AuthenticationProfile() {
        name = null;
        active = false;
        advanced = false;
        sync = false;
        autousersync= false;
        id = null;
        loginModule = new LoginModule();
        this.ldapsyncfullname = "fullname";
        this.ldapsyncemail = "email";
        this.ldapsyncorganization = "organization";
        this.ldapsyncgroupname = "name";
        this.ldapsyncusermemberof = "memberOf";
    }

    /**
     * Sets the same defaults as the no-argument constructor, and also sets eType.
     */
    public AuthenticationProfile(Enum<mTypeEnum> eType) {
        this.eType = eType;
        name = null;
        active = false;
        advanced = false;
        id = null;
        loginModule = new LoginModule();
        this.ldapsyncfullname = "fullname";
        this.ldapsyncemail = "email";
        this.ldapsyncorganization = "organization";
        this.ldapsyncgroupname = "name";
        this.ldapsyncusermemberof = "memberOf";
    }
    /**
     * Leaves id, type and all five sync attribute names null, unlike the constructors that fill in
     * fullname, email and the rest.
     */
    public AuthenticationProfile(Enum<mTypeEnum> eType, String name) {
        this.eType = eType;
        this.name = name;
        loginModule = new LoginModule();
    }
    /**
     * Like the previous constructor, leaves id, name and the sync attribute names null.
     */
    public AuthenticationProfile(String profileJSON, Enum<mTypeEnum> eType, boolean active) {
        this.profileJSON = profileJSON;
        this.eType = eType;
        this.active = active;
        loginModule = new LoginModule();

    }
    /**
     * The module must be non-null, because its code is read at once. Type comes from the short
     * name of that code, and each call draws a fresh random id, so two profiles built from the
     * same module and name still differ by id and compare unequal.
     */
    public AuthenticationProfile(String name, LoginModule loginModule) {
        //Create a new Login Profile and map it to the specified LoginModule
        this.loginModule = loginModule;
        this.type = CodeLookUp.getShortName(loginModule.getCode());
        this.name = name;
        active = false;
        advanced = false;
        id = UUID.randomUUID().toString();
        this.ldapsyncfullname = "fullname";
        this.ldapsyncemail = "email";
        this.ldapsyncorganization = "organization";
        this.ldapsyncgroupname = "name";
        this.ldapsyncusermemberof = "memberOf";
    }
    /**
     * Leaves id, name and type null, so equals and hashCode see only nulls until those fields are
     * set.
     */
    public AuthenticationProfile(LoginModule loginModule, String profileJSON) {
        this.loginModule = loginModule;
        this.profileJSON = profileJSON;
        this.ldapsyncfullname = "fullname";
        this.ldapsyncemail = "email";
        this.ldapsyncorganization = "organization";
        this.ldapsyncgroupname = "name";
        this.ldapsyncusermemberof = "memberOf";

    }
    /**
     * Used by testProfileFactory; sets the sync attribute defaults but leaves id and type unset.
     */
    public AuthenticationProfile(Enum<mTypeEnum> eType, String name, LoginModule loginModule) {
        this.eType = eType;
        this.name = name;
        this.loginModule = loginModule;
        this.ldapsyncfullname = "fullname";
        this.ldapsyncemail = "email";
        this.ldapsyncorganization = "organization";
        this.ldapsyncgroupname = "name";
        this.ldapsyncusermemberof = "memberOf";
    }

    /**
     * Takes the caller's id as given, without generating a UUID, and sets the default sync
     * attribute names.
     */
    public AuthenticationProfile(String mId, String name, boolean active, boolean advanced, String profileJSON, LoginModule loginModule) {
        this.id = mId;
        this.name = name;
        this.active = active;
        this.advanced = advanced;
        this.profileJSON = profileJSON;
        this.loginModule = loginModule;
        this.ldapsyncfullname = "fullname";
        this.ldapsyncemail = "email";
        this.ldapsyncorganization = "organization";
        this.ldapsyncgroupname = "name";
        this.ldapsyncusermemberof = "memberOf";
    }

    /**
     * Full form: every sync attribute name comes from the caller, nulls included.
     */
    public AuthenticationProfile(String mId, String name, boolean active, boolean advanced, String profileJSON, LoginModule loginModule,
                                 String ldapsyncfullname, String ldapsyncemail, String ldapsyncorganization, String ldapsyncgroupname, String ldapsyncusermemberof ) {
        this.id = mId;
        this.name = name;
        this.active = active;
        this.advanced = advanced;
        this.profileJSON = profileJSON;
        this.loginModule = loginModule;
        this.ldapsyncfullname = ldapsyncfullname;
        this.ldapsyncemail = ldapsyncemail;
        this.ldapsyncorganization = ldapsyncorganization;
        this.ldapsyncgroupname = ldapsyncgroupname;
        this.ldapsyncusermemberof = ldapsyncusermemberof;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Replaces the id with a new random UUID string. Changing the id changes hashCode, so a
     * profile already stored in a hash-based collection would no longer be found there.
     */
    public void setId() { this.id = UUID.randomUUID().toString(); }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns this, unlike the other setters, so calls can be chained.
     */
    public AuthenticationProfile setActive(boolean active) {
        this.active = active;
        return this;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public LoginModule getLoginModule() {
        return loginModule;
    }

    public void setLoginModule(LoginModule loginModule) {
        this.loginModule = loginModule;
    }

    public Enum<mTypeEnum> geteType() {
        return eType;
    }

    public void seteType(Enum<mTypeEnum> eType) {
        this.eType = eType;
    }

    public String getProfileJSON() {
        return profileJSON;
    }

    public void setProfileJSON(String profileJSON) {
        this.profileJSON = profileJSON;
    }

    /**
     * Looks the key up in the login module's flat map; throws NullPointerException when
     * loginModule is null.
     */
    public String getModuleOption(String key){
        return this.loginModule.getFlatMap().get(key);
    }

    @Override
    public String toString() {
        return "AuthenticationProfile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", active=" + active +
                ", advanced=" + advanced +
                ", profileJSON='" + profileJSON + '\'' +
                ", loginModule=" + loginModule +
                ", eType=" + eType +
                ", type='" + this.type + '\'' +
                ", ldapsyncfullname='" + this.ldapsyncfullname + '\'' +
                ", ldapsyncemail='" + this.ldapsyncemail + '\'' +
                ", ldapsyncorganization='" + this.ldapsyncorganization + '\'' +
                ", ldapsyncgroupname='" + this.ldapsyncgroupname + '\'' +
                ", ldapsyncusermemberof='" + this.ldapsyncusermemberof + '\'' +
                '}';
    }

    @Override
    public int hashCode(){
        return Objects.hashCode(id, name);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        // Requires an exact class match rather than instanceof, so a subclass instance is never
        // equal to a plain profile.
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;
        AuthenticationProfile other = (AuthenticationProfile) obj;

        return Objects.equal(this.id, other.id)
                && Objects.equal(this.name, other.name);
    }

}
