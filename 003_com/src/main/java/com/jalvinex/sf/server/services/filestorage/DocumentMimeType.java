/*
 * Keeps a fixed set of document types, each pairing a name, a MIME type and file extensions, and
 * finds one by name or by MIME type. Each instance adds itself to both static maps while it is
 * built, and an unknown key yields null.
 */
package com.jalvinex.sf.server.services.filestorage;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

/**
 * Captures the type of a document to improve its indexing and subsequent search
 * functionality
 */
public class DocumentMimeType {

    private String mName;
    private String[] mExtension;
    private String mMimeType;

    private static Map smMapByName = new HashMap();

    private static Map smMapByMimeType = new HashMap();

    private DocumentMimeType(String aName, String aMimeType, String[] aExtension) {
        mName = aName;
        mExtension = aExtension;
        mMimeType = aMimeType;
        // A later type with the same name or MIME type replaces the earlier entry in that map.
        smMapByName.put(mName, this);
        smMapByMimeType.put(mMimeType, this);
    }

    public static DocumentMimeType findByName(String aName) {
        return (DocumentMimeType) smMapByName.get(aName);
    }

    public static DocumentMimeType findByMimeType(String aMimeType) {
        return (DocumentMimeType) smMapByMimeType.get(aMimeType);
    }

    public String getName() {
        return mName;
    }

    @SuppressFBWarnings(value = { "EI_EXPOSE_REP" })
    public String[] getExtension() {
        return mExtension;
    }

    /**
     * @return the mMimeType
     */
    public String getMimeType() {
        return mMimeType;
    }

    /**
     * Declared after both maps so they exist when this constructor registers TEXT, since static
     * fields initialise in textual order.
     */
    public static final DocumentMimeType TEXT = new DocumentMimeType("text", "text/plain", new String[] { ".txt" });
}
