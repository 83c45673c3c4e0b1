/*
 * Message built from copies of a list of EmailBodyPart objects and a property map. The body and
 * MIME type come from the root part. On every call the root is found again as the first part whose
 * isChildOf(null) returns true.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.common.server.messaging.MimeAttachment;
import com.jalvinex.sf.server.apps.sfmain.messaging.EmailBodyPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message made of MIME body parts, such as a multipart/alternative mail; its body is the root
 * part's content.
 */
public class GenericMessage implements Message {
    private static final long serialVersionUID = 1L;

    private final String mTitle;
    private final ArrayList<EmailBodyPart> mBodyParts;
    private final HashMap<String, String> mProperties;

    public GenericMessage(String title, List<EmailBodyPart> bodyParts, Map<String, String> properties) {
        mTitle = title;
        // Because the list and map are copied here, later changes to the caller's collections do
        // not reach the message. Null arguments throw NullPointerException.
        mBodyParts = new ArrayList<>(bodyParts);
        mProperties = new HashMap<>(properties);
    }

    public List<EmailBodyPart> getBodyParts() {
        // Returns the internal list itself, so adding or removing parts changes which part root()
        // finds.
        return mBodyParts;
    }

    private EmailBodyPart root() {
        return mBodyParts.stream().filter(part -> part.isChildOf(null)).findFirst().orElse(null);
    }

    @Override
    public String getProperty(String key) {
        return mProperties.get(key);
    }

    @Override
    public String getBody() {
        // When there is no root part, the body is null rather than empty.
        return root() == null ? null : root().getContent();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getMimeType() {
        return root() == null ? null : root().getMimeType();
    }

    @Override
    public MimeAttachment[] getAttachments() {
        // Always returns null, never an empty array.
        return null;
    }
}
