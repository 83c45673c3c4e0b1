/*
 * Builds a JavaMail MimeMessage from a flat list of EmailBodyParts. Message headers and the
 * subject come first. Each root part is then filled recursively, with its children becoming
 * MimeBodyParts of a MimeMultipart. The default MIME type and transfer encoding apply to any part
 * that has no type of its own.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import java.util.List;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Builds a mail from the body parts of a GenericMessage: the root part's headers go to the mail,
 * a part with children becomes a multipart of its subtype, a part without children holds its text.
 */
class EmailMimeMessage {

    static MimeMessage createMessage(Session session, String title, String mimeType, String contentTransferEncoding,
            List<Header> headers, List<EmailBodyPart> bodyParts) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        for (Header header : headers) {
            message.addHeader(header.getName(), header.getValue());
        }
        message.setSubject(title);
        for (EmailBodyPart part : bodyParts) {
            // Roots are the parts with no parent, and each one fills the message itself.
            if (part.isChildOf(null)) {
                fill(message, part, bodyParts, mimeType, contentTransferEncoding);
            }
        }
        return message;
    }

    private static void fill(Part target, EmailBodyPart part, List<EmailBodyPart> bodyParts, String mimeType,
            String contentTransferEncoding) throws MessagingException {
        for (Header header : part.getHeaders()) {
            target.addHeader(header.getName(), header.getValue());
        }
        // Parts without a type take the default. If both are null, startsWith throws.
        String type = part.getMimeType() == null ? mimeType : part.getMimeType();
        // A multipart type yields its subtype, so multipart/alternative gives alternative. Any
        // other type gets mixed, which is used only if the part has children.
        MimeMultipart multipart = new MimeMultipart(type.startsWith("multipart/") ? type.substring(10) : "mixed");
        for (EmailBodyPart child : bodyParts) {
            if (child.isChildOf(part)) {
                MimeBodyPart bodyPart = new MimeBodyPart();
                fill(bodyPart, child, bodyParts, mimeType, contentTransferEncoding);
                multipart.addBodyPart(bodyPart);
            }
        }
        if (multipart.getCount() > 0) {
            target.setContent(multipart);
        } else {
            target.setContent(part.getContent(), type);
            // Set after setContent, because setting content drops the part's earlier Content-Type
            // and Content-Transfer-Encoding headers.
            target.setHeader("Content-Transfer-Encoding", contentTransferEncoding);
        }
    }
}
