/*
 * Wraps a send failure, with a text naming the title, source and destinations, and keeps the
 * message that failed.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A transport failed to send a message to its destinations.
 */
public class CouldNotSendMessageException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    /**
     * Because this field is transient, getSfMessage returns null after serialization.
     */
    private final transient Message mMessage;

    public CouldNotSendMessageException(Exception cause, Message message, MessageSource source, String destinations) {
        // A null message throws NullPointerException here, since getTitle is called while the text
        // is being built.
        super("could not send '" + message.getTitle() + "' from " + source + " to " + destinations, cause);
        mMessage = message;
    }

    public Message getSfMessage() {
        return mMessage;
    }
}
