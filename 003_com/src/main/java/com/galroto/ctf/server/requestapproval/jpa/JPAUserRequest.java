/*
 * Adapts a UserRequestDO to the UserRequest interface by delegating every getter and setter to one
 * wrapped object. Most properties pass straight through. Locale, time zone and id are converted
 * between strings and the wrapped object's own types on each call: Localizer for locale, a new
 * TimeZoneHandler for time zone, and RequestKey with its guid for id. Every value lives only in
 * the wrapped object; the adapter keeps no other state.
 */
package com.galroto.ctf.server.requestapproval.jpa;

import com.galroto.ctf.common.server.requestapproval.domain.UserRequest;
import com.jalvinex.sf.common.Localizer;
import com.jalvinex.sf.server.services.user.UserRequestDO;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.RequestKey;
import com.jalvinex.sf.server.types.TimeZoneHandler;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

public class JPAUserRequest implements UserRequest, Serializable {

    /**
     * A fixed serial version keeps earlier serialized instances readable while the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = -1775588327814803532L;

    /**
     * The reference given to the constructor is stored as is, so writes through this adapter show
     * up in the caller's UserRequestDO and the other way round.
     */
    final UserRequestDO userRequestDO;

    /**
     * A null argument is stored as is, and every later accessor call then throws
     * NullPointerException.
     */
    public JPAUserRequest(UserRequestDO userRequestDO) {
        this.userRequestDO = userRequestDO;
    }

    /**
     * Starts with an empty data object, so every property begins at whatever default UserRequestDO
     * has.
     */
    public JPAUserRequest() {
        this.userRequestDO = new UserRequestDO();
    }

    @Override
    public String getRequestType() {
        return this.userRequestDO.getRequestType();
    }

    @Override
    public void setRequestType(String requestType) {
        this.userRequestDO.setRequestType(requestType);
    }

    @Override
    public String getUsername() {
        return this.userRequestDO.getUsername();
    }

    @Override
    public void setUsername(String username) {
        this.userRequestDO.setUsername(username);
    }

    @Override
    public String getEmail() {
        return this.userRequestDO.getEmail();
    }

    @Override
    public void setEmail(String email) {
        this.userRequestDO.setEmail(email);
    }

    @Override
    public String getFullName() {
        return this.userRequestDO.getFullName();
    }

    @Override
    public void setFullName(String fullName) {
        this.userRequestDO.setFullName(fullName);
    }

    @Override
    public String getCompanyName() {
        return this.userRequestDO.getCompanyName();
    }

    @Override
    public void setCompanyName(String companyName) {
        this.userRequestDO.setCompanyName(companyName);
    }

    @Override
    public String getLocale() {
        // The stored locale is turned into text with toString, so a null locale makes this throw
        // NullPointerException.
        return this.userRequestDO.getLocale().toString();
    }

    @Override
    public void setLocale(String locale) {
        // The string goes through Localizer before it is stored, so getLocale may not return
        // exactly the string given here.
        this.userRequestDO.setLocale(Localizer.getLocaleFromString(locale));
    }

    @Override
    public String getTimeZone() {
        // A new handler is created on each call rather than shared, because the adapter keeps no
        // state of its own.
        TimeZoneHandler timeZoneHandler = new TimeZoneHandler();
        return timeZoneHandler.convertToString(this.userRequestDO.getTimeZone());
    }

    @Override
    public void setTimeZone(String timeZone) {
        TimeZoneHandler timeZoneHandler = new TimeZoneHandler();
        // The handler's result is cast to TimeZone, so a conversion that returns any other type
        // throws ClassCastException.
        this.userRequestDO.setTimeZone((TimeZone)timeZoneHandler.convertFromString(timeZone));
    }

    @Override
    public boolean getIsSuperUser() {
        return this.userRequestDO.getIsSuperUser();
    }

    @Override
    public void setIsSuperUser(boolean isSuperUser) {
        this.userRequestDO.setIsSuperUser(isSuperUser);
    }

    @Override
    public boolean getIsRestrictedUser() {
        return this.userRequestDO.getIsRestrictedUser();
    }

    @Override
    public void setIsRestrictedUser(boolean isRestrictedUser) {
        this.userRequestDO.setIsRestrictedUser(isRestrictedUser);
    }

    @Override
    public String getPassword() {
        return this.userRequestDO.getPassword();
    }

    @Override
    public void setPassword(String password) {
        this.userRequestDO.setPassword(password);
    }

    @Override
    public String getLastModifiedByFullName() {
        return this.userRequestDO.getLastModifiedByFullName();
    }

    @Override
    public void setLastModifiedByFullName(String lastModifiedByFullName) {
        this.userRequestDO.setLastModifiedByFullName(lastModifiedByFullName);
    }

    @Override
    public ObjectType getType() {
        return userRequestDO.getType();
    }

    @Override
    public void setType(ObjectType objectType) {
        this.userRequestDO.setType(objectType);
    }

    @Override
    public String getId() {
        // The id is read as the guid of the stored RequestKey, so a request with no id throws
        // NullPointerException here.
        return this.userRequestDO.getId().getGuid();
    }

    @Override
    public void setId(String id) {
        // The string is wrapped in a new RequestKey, which getId reads back through getGuid.
        this.userRequestDO.setId(new RequestKey(id));
    }

    @Override
    public String getCreatedBy() {
        return this.userRequestDO.getCreatedBy();
    }

    @Override
    public void setCreatedBy(String createdBy) {
        this.userRequestDO.setCreatedBy(createdBy);
    }

    @Override
    public String getLastModifiedBy() {
        return this.userRequestDO.getLastModifiedBy();
    }

    @Override
    public void setLastModifiedBy(String lastModifiedBy) {
        this.userRequestDO.setLastModifiedBy(lastModifiedBy);
    }

    @Override
    public Date getCreatedDate() {
        return this.userRequestDO.getCreatedDate();
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.userRequestDO.setCreatedDate(createdDate);
    }

    @Override
    public String getRequestStatus() {
        return this.userRequestDO.getRequestStatus();
    }

    @Override
    public void setRequestStatus(String requestStatus) {
        this.userRequestDO.setRequestStatus(requestStatus);
    }

    @Override
    public int getVersion() {
        return this.userRequestDO.getVersion();
    }

    @Override
    public void setVersion(int version) {
        this.userRequestDO.setVersion(version);
    }

    @Override
    public Date getLastModifiedDate() {
        return this.userRequestDO.getLastModifiedDate();
    }

    @Override
    public void setLastModifiedDate(Date lastModifiedDate) {
        this.userRequestDO.setLastModifiedDate(lastModifiedDate);
    }

}
