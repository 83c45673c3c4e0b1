package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.common.server.messaging.MimeAttachment;

import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;

/**
 * Basic implementation of a text message that has a title and a text body.
 */
public class TextMessage implements Message {

    /** For serialization. */
    private static final long serialVersionUID = 8307982932208740383L;

    /** The MIME type for this message. */
    private static final String MIME_TYPE = "text/plain";

    /**
     * The metadata entries are copied into a new map, so later changes to the caller's map do not
     * reach this message. A null map gives an empty property map.
     */
    public TextMessage(String title, String body, Map metadata, MimeAttachment[] attachments) {
        if (metadata != null) {
            // copy map of metadata
            mPropertyMap = new HashMap<String, String>(metadata);
        }
        else {
            // create new map of metadata
            mPropertyMap = new HashMap<String, String>();
        }

        mTitle = title;
        mBody = body;
        // The attachments array is transient, so after deserialization getAttachments returns
        // null.
        mAttachments = attachments;
    }

    public void setProperty(String key, String value) {
        mPropertyMap.put(key, value);
    }

    @Override
    public String getProperty(String key) {
        // Returns null for a key that was never set.
        return (String)mPropertyMap.get(key);
    }

    @Override
    public String getBody() {
        return mBody;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }

    @Override
    public MimeAttachment[] getAttachments() {
        return mAttachments;
    }

    public void setDisplayedToAddress(Address displayedToAddress) {
        mDisplayedToAddress = displayedToAddress;
    }

    public Address getDisplayedToAddress() {
        return mDisplayedToAddress;
    }

    /** Map of the properties for this message. */
    private Map<String, String> mPropertyMap;

    /** This stores the title of the text message. */
    private String mTitle;

    /** This stores the text body of the message. */
    private String mBody;

    /** The array of attachments (may not be serializable - handle with care). */
    private transient MimeAttachment[] mAttachments;

    /** The user visible recipient of this message */
    private Address mDisplayedToAddress;
}
