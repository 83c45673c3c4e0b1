/*
 * Immutable and serializable: once built, none of its three values can change.
 */
package com.galroto.ctf.common.server.messaging;

import java.io.Serializable;

/**
 * A file attached to a message: its name, MIME type and content.
 */
public class MimeAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mFilename;
    private final String mMimeType;
    private final byte[] mBytes;

    public MimeAttachment(String filename, String mimeType, byte[] bytes) {
        mFilename = filename;
        mMimeType = mimeType;
        // The array is copied here and in getBytes, so neither the caller's array nor a returned
        // one can change the stored content; a null array throws NullPointerException.
        mBytes = bytes.clone();
    }

    public String getFilename() {
        return mFilename;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public byte[] getBytes() {
        return mBytes.clone();
    }
}
