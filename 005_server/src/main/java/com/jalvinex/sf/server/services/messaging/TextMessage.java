/*
 * Holds a plain-text message's title, body, string properties, attachments and an optional
 * displayed recipient address, exposing them through the Message interface with a fixed text/plain
 * MIME type. Properties are copied into a private map when the message is built and can then be
 * added or replaced through setProperty. Attachments are marked transient, so default Java
 * serialization skips them.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.common.server.messaging.MimeAttachment;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.HashMap;
import java.util.Map;

import javax.mail.Address;

/**
 * A text message is one containing only text (mime type text/plain)
 */
public class TextMessage implements Message {
    /**
     * Serial version uid
     */
    private static final long serialVersionUID = 8307982932208740383L;

    private static final String MIME_TYPE = "text/plain";

    private Map<String, String> mPropertyMap;
    private String mTitle;
    private String mBody;
    private transient MimeAttachment[] mAttachments;
    private Address mDisplayedToAddress;


    /**
     * Constructor for a simple text message.
     *
     * @param title
     * @param body
     * @param metadata
     * @param attachments
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public TextMessage(String title, String body, Map metadata, MimeAttachment[] attachments) {
        if (metadata != null) {
            // Copying means later changes to the caller's metadata map do not reach this message.
            mPropertyMap = new HashMap<String, String>(metadata);
        } else {
            // A null map gives an empty one, so getProperty returns null instead of failing.
            mPropertyMap = new HashMap<String, String>();
        }
        mTitle = title;
        mBody = body;
        // The array is stored without copying, so changes to it by the caller show through
        // getAttachments.
        mAttachments = attachments;
    }

    public void setProperty(String key, String value) {
        // A repeated key replaces the earlier value, including one from the constructor's
        // metadata.
        mPropertyMap.put(key, value);
    }

    @Override
    public String getProperty(String key) {
        return mPropertyMap.get(key);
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
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public MimeAttachment[] getAttachments() {
        return mAttachments;
    }

    public void setDisplayedToAddress(Address displayedToAddress) {
        mDisplayedToAddress = displayedToAddress;
    }

    public Address getDisplayedToAddress() {
        return mDisplayedToAddress;
    }
}
