/*
 * Mutable serializable bean holding the fields every stored object shares: an ObjectKey id, an int
 * version, and the names of the creator and last modifier with their dates. Each setter stores
 * exactly what it is given, with no checks. Callers must keep these fields consistent with one
 * another.
 */
package com.jalvinex.sf.server.services.core;

import com.jalvinex.sf.server.types.ObjectKey;
import java.io.Serializable;
import java.util.Date;

/**
 * Data common to every stored object: its key, version and who created and last changed it when.
 */
public class ObjectDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private ObjectKey mId;
    /**
     * Reads 0 until set. Nothing in this class ever increments it.
     */
    private int mVersion;
    private String mCreatedBy;
    /**
     * This and the other Date setter keep the reference they receive. If a caller later changes
     * that Date, the value stored here changes too.
     */
    private Date mCreatedDate;
    private String mLastModifiedBy;
    private Date mLastModifiedDate;

    public ObjectKey getId() {
        return mId;
    }

    public void setId(ObjectKey id) {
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

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        mCreatedDate = createdDate;
    }

    public String getLastModifiedBy() {
        return mLastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        mLastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedDate() {
        return mLastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        mLastModifiedDate = lastModifiedDate;
    }
}
