/*
 * A plain mutable bean: setters store exactly what they are given, and nothing here checks values
 * or updates the version or dates when the object changes.
 */
package com.galroto.ctf.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Data common to the objects of the server's core model: id, version, creation and last change.
 */
public class CTFObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mId;
    /**
     * 0 until set.
     */
    private int mVersion;
    private String mCreatedBy;
    private Date mDateCreated;
    private String mLastModifiedBy;
    private Date mDateLastModified;
    /**
     * A flag only; setting it removes none of the object's other data.
     */
    private boolean mDeleted;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getCreatedBy() {
        return mCreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        mCreatedBy = createdBy;
    }

    public Date getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        // The given Date itself is kept, not copied, so later changes to it show here; the same
        // holds for the last-modified date and both getters.
        mDateCreated = dateCreated;
    }

    public String getLastModifiedBy() {
        return mLastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        mLastModifiedBy = lastModifiedBy;
    }

    public Date getDateLastModified() {
        return mDateLastModified;
    }

    public void setDateLastModified(Date dateLastModified) {
        mDateLastModified = dateLastModified;
    }

    public boolean getDeleted() {
        return mDeleted;
    }

    public void setDeleted(boolean deleted) {
        mDeleted = deleted;
    }
}
