/*
 * A node of a MIME part tree stored as a flat list: each part points to its parent, and
 * EmailMimeMessage rebuilds the tree by calling isChildOf.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Header;

/**
 * One MIME part of a GenericMessage: its parent (none for the root), headers, MIME type and, for
 * a part without children, its text.
 */
public class EmailBodyPart implements Serializable {
    private static final long serialVersionUID = 1L;

    private final EmailBodyPart mParent;
    private final transient List<Header> mHeaders;
    private final String mMimeType;
    private final String mContent;

    public EmailBodyPart(EmailBodyPart parent, List<Header> headers, String mimeType, String content) {
        mParent = parent;
        // Copies the header list, so later changes to the caller's list do not reach the part.
        // Null headers throw here.
        mHeaders = new ArrayList<>(headers);
        mMimeType = mimeType;
        mContent = content;
    }

    public boolean isChildOf(EmailBodyPart parent) {
        // Compares by reference, not by equals, so isChildOf(null) is true only for root parts.
        return mParent == parent;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getContent() {
        return mContent;
    }
}
