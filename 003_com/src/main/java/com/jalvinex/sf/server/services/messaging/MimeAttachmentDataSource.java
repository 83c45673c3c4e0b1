package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.text.EncodingDetector;
import com.galroto.ctf.common.server.messaging.MimeAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A JAF DataSource implementation for exposing attachments via JAF.
 */
public class MimeAttachmentDataSource implements DataSource {

    /**
     * Holds the attachment.
     */
    private MimeAttachment mAttachment;

    /** Logger */
    private static final Logger smLogger = Logger.getLogger(MimeAttachmentDataSource.class);

    /**
     * Creates a data source for the given attachment.
     */
    public MimeAttachmentDataSource(MimeAttachment aAttachment) {
        mAttachment = aAttachment;
    }

    /**
     * @see javax.activation.DataSource#getContentType()
     */
    public String getContentType() {
        // get the mime type
        String theContentType = mAttachment.getMimeType();

        // see if it is text/plain
        if (mAttachment.getMimeType().equals("text/plain")) {
            // if it is, then see if we can get the character set
            try {
                // A charset is added only for exactly "text/plain", giving e.g. "text/plain;
                // charset=" plus the detected name; any detection failure is logged at debug and
                // the bare type is returned.
                EncodingDetector theEncodingDetector = new EncodingDetector();
                String theEncoding = theEncodingDetector.detectEncoding(mAttachment.getBytes());
                theContentType += "; charset=" + theEncoding;
            } catch (Exception e) {
                smLogger.debug("failed to set charset of attachment: " + e.getMessage());
            }

        }
        return theContentType;
    }

    /**
     * @see javax.activation.DataSource#getInputStream()
     */
    public InputStream getInputStream() throws IOException {
        // A new stream on every call, so each reader starts from the first byte.
        return new ByteArrayInputStream(mAttachment.getBytes());
    }

    /**
     * @see javax.activation.DataSource#getName()
     */
    public String getName() {
        return mAttachment.getFilename();
    }

    /**
     * @see javax.activation.DataSource#getOutputStream()
     */
    public OutputStream getOutputStream() throws IOException {
        // The source is read-only; callers get null here instead of an exception.
        return null;
    }

}
