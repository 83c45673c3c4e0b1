/*
 * Mutable serializable bean for one user request. It holds account details (username, email,
 * names, locale, time zone, role flags, password) plus request bookkeeping such as id, type,
 * status, version and who changed it when. Every accessor reads or writes one field without
 * checks, so the class enforces no relation between fields; for example, setting mRequestStatus
 * changes nothing else.
 */
package com.jalvinex.sf.server.services.user;

import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.RequestKey;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A request to create a user account.
 */
public class UserRequestDO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Request type and status are free strings, and no list of allowed values is checked.
     */
    private String mRequestType;
    private String mUsername;
    private String mEmail;
    private String mFullName;
    private String mCompanyName;
    /**
     * Locale and TimeZone are null until set, and nothing here falls back to a default.
     */
    private Locale mLocale;
    private TimeZone mTimeZone;
    /**
     * Both role flags read false until set and may both be true; nothing here makes them
     * exclusive.
     */
    private boolean mIsSuperUser;
    private boolean mIsRestrictedUser;
    private String mPassword;
    /**
     * Set separately from mLastModifiedBy, so nothing keeps this full name matching that user.
     */
    private String mLastModifiedByFullName;
    /**
     * Each ObjectType kind has a single instance and defines no equals, so types compare by
     * identity (==).
     */
    private ObjectType mType;
    /**
     * Typed as RequestKey, not the ObjectKey used by ObjectDO and UserDO.
     */
    private RequestKey mId;
    private String mCreatedBy;
    private String mLastModifiedBy;
    /**
     * The Date setters keep the reference they are given, so changing that Date afterwards also
     * changes this request.
     */
    private Date mCreatedDate;
    private String mRequestStatus;
    /**
     * Reads 0 until set, and nothing here increments it when fields change.
     */
    private int mVersion;
    private Date mLastModifiedDate;

    public String getRequestType() {
        return mRequestType;
    }

    public void setRequestType(String requestType) {
        mRequestType = requestType;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public TimeZone getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        mTimeZone = timeZone;
    }

    public boolean getIsSuperUser() {
        return mIsSuperUser;
    }

    public void setIsSuperUser(boolean isSuperUser) {
        mIsSuperUser = isSuperUser;
    }

    public boolean getIsRestrictedUser() {
        return mIsRestrictedUser;
    }

    public void setIsRestrictedUser(boolean isRestrictedUser) {
        mIsRestrictedUser = isRestrictedUser;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getLastModifiedByFullName() {
        return mLastModifiedByFullName;
    }

    public void setLastModifiedByFullName(String lastModifiedByFullName) {
        mLastModifiedByFullName = lastModifiedByFullName;
    }

    public ObjectType getType() {
        return mType;
    }

    public void setType(ObjectType type) {
        mType = type;
    }

    public RequestKey getId() {
        return mId;
    }

    public void setId(RequestKey id) {
        mId = id;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        mCreatedBy = createdBy;
    }

    public String getLastModifiedBy() {
        return mLastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        mLastModifiedBy = lastModifiedBy;
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        mCreatedDate = createdDate;
    }

    public String getRequestStatus() {
        return mRequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        mRequestStatus = requestStatus;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public Date getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        mLastModifiedDate = lastModifiedDate;
    }
}
