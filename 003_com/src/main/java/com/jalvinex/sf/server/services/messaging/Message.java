/*
 * Contract every sent message meets: a title, one body with its MIME type, attachments, and string
 * properties looked up by key.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.common.server.messaging.MimeAttachment;

import java.io.Serializable;

/**
 * A message a transport sends: title, body of one MIME type, attachments, and named properties
 * such as headers.
 */
public interface Message extends Serializable {

    String getProperty(String key);

    String getBody();

    String getTitle();

    String getMimeType();

    MimeAttachment[] getAttachments();
}
