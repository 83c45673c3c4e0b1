/*
 * Declares a bean-style contract for a pending account request: every property comes as a getter
 * and setter pair, so an implementation is a plain mutable record. Besides the account data it
 * carries bookkeeping: id, object type, creator, last modifier, their dates, a request status and
 * a version number.
 */
package com.galroto.ctf.common.server.requestapproval.domain;

import com.jalvinex.sf.server.types.ObjectType;

import java.util.Date;

/**
 * A request to create a user account, awaiting approval.
 */
public interface UserRequest {

    String getRequestType();

    void setRequestType(String requestType);

    String getUsername();

    void setUsername(String username);

    String getEmail();

    void setEmail(String email);

    String getFullName();

    void setFullName(String fullName);

    String getCompanyName();

    void setCompanyName(String companyName);

    String getLocale();

    void setLocale(String locale);

    String getTimeZone();

    void setTimeZone(String timeZone);

    /**
     * The flags use getIs and setIs names rather than isX, so bean introspection sees them as
     * properties named isSuperUser and isRestrictedUser.
     */
    boolean getIsSuperUser();

    void setIsSuperUser(boolean isSuperUser);

    boolean getIsRestrictedUser();

    void setIsRestrictedUser(boolean isRestrictedUser);

    String getPassword();

    void setPassword(String password);

    String getLastModifiedByFullName();

    void setLastModifiedByFullName(String lastModifiedByFullName);

    ObjectType getType();

    void setType(ObjectType type);

    String getId();

    void setId(String id);

    String getCreatedBy();

    void setCreatedBy(String createdBy);

    String getLastModifiedBy();

    void setLastModifiedBy(String lastModifiedBy);

    Date getCreatedDate();

    void setCreatedDate(Date createdDate);

    String getRequestStatus();

    void setRequestStatus(String requestStatus);

    int getVersion();

    void setVersion(int version);

    Date getLastModifiedDate();

    void setLastModifiedDate(Date lastModifiedDate);
}
