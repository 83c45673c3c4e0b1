/*
 * Mutable serializable bean describing a stored file by name, MIME type, size and a GuidKey for
 * its raw content. The setters assign values without checks.
 */
package com.jalvinex.sf.server.services.filestorage;

import com.jalvinex.sf.server.types.GuidKey;

import java.io.Serializable;

/**
 * A stored file: its name, the key of its raw content, MIME type and size.
 */
public class StoredFileDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mFileName;
    /**
     * Typed as GuidKey, so any subclass key fits. Equality with another key still needs the same
     * runtime class and guid.
     */
    private GuidKey mRawFileId;
    private String mMimeType;
    /**
     * As an int, this cannot hold sizes above Integer.MAX_VALUE (about 2 GB). It reads 0 when
     * unset.
     */
    private int mFileSize;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public GuidKey getRawFileId() {
        return mRawFileId;
    }

    public void setRawFileId(GuidKey rawFileId) {
        mRawFileId = rawFileId;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }
}
