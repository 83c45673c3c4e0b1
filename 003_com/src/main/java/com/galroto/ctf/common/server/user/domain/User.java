/*
 * Holds a cached user as a mutable Serializable bean, with plain getters and setters and no
 * validation or copying. Licenses use the util LicenseType, not the server types one, so
 * LicenseUtil.getLicenseList can turn them into names.
 */
package com.galroto.ctf.common.server.user.domain;

import com.jalvinex.sf.common.util.LicenseType;

import java.io.Serializable;
import java.util.Collection;

/**
 * A user as the user service caches it.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mFullName;
    private String mEmail;
    private String mUsername;
    private String mCompanyName;
    private String mStatus;
    /**
     * Kept by reference: setUserLicenses stores the given collection and getUserLicenses returns
     * that same object, so changes through either side show in the user. It may stay null, which
     * LicenseUtil.getLicenseList treats as no licenses. Serializing the user also needs this
     * collection to be serializable.
     */
    private Collection<LicenseType> mUserLicenses;
    private boolean mRestrictedUser;
    private boolean mSuperUser;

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

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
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

    public Collection<LicenseType> getUserLicenses() {
        return mUserLicenses;
    }

    public void setUserLicenses(Collection<LicenseType> userLicenses) {
        mUserLicenses = userLicenses;
    }

    public boolean isRestrictedUser() {
        return mRestrictedUser;
    }

    public void setRestrictedUser(boolean restrictedUser) {
        mRestrictedUser = restrictedUser;
    }

    public boolean isSuperUser() {
        return mSuperUser;
    }

    public void setSuperUser(boolean superUser) {
        mSuperUser = superUser;
    }
}
