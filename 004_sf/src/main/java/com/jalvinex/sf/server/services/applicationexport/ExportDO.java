/*
 * Unchangeable holder of exported bytes and their MIME type, such as text/xml for the XML export.
 */
package com.jalvinex.sf.server.services.applicationexport;

import java.io.Serializable;

/**
 * Exported data in one format: its MIME type and content.
 */
public class ExportDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mMimeType;
    private final byte[] mData;

    public ExportDO(String mimeType, byte[] data) {
        mMimeType = mimeType;
        // The bytes are copied in here and copied again on every getData, so neither the caller's
        // array nor a returned array can change the stored content.
        mData = data.clone();
    }

    public String getMimeType() {
        return mMimeType;
    }

    public byte[] getData() {
        return mData.clone();
    }
}
