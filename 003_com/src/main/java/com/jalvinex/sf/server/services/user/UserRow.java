/*
 * Mutable serializable bean with one user's display data: username, full name, email, company,
 * status, license type and two role flags. Unlike UserDO it holds no key, so rows can be told
 * apart only by their strings. It defines no equals, so two rows with the same values are still
 * unequal.
 */
package com.jalvinex.sf.server.services.user;

import java.io.Serializable;

/**
 * One user in a UserList.
 */
public class UserRow implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mUsername;
    private String mFullName;
    private String mEmail;
    private String mCompanyName;
    /**
     * Status and license type are free strings, and no allowed values are checked here.
     */
    private String mStatus;
    private String mLicenseType;
    /**
     * Both flags default to false and are set independently.
     */
    private boolean mIsRestrictedUser;
    private boolean mIsSuperUser;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getLicenseType() {
        return mLicenseType;
    }

    public void setLicenseType(String licenseType) {
        mLicenseType = licenseType;
    }

    public boolean getIsRestrictedUser() {
        return mIsRestrictedUser;
    }

    public void setIsRestrictedUser(boolean isRestrictedUser) {
        mIsRestrictedUser = isRestrictedUser;
    }

    public boolean getIsSuperUser() {
        return mIsSuperUser;
    }

    public void setIsSuperUser(boolean isSuperUser) {
        mIsSuperUser = isSuperUser;
    }
}
