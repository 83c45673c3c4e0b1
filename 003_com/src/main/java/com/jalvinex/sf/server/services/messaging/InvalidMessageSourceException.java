/*
 * Reports a refused source. The text is "invalid message source: " followed by the source's
 * toString, or "null" when the source is null.
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A message cannot be sent from this source.
 */
public class InvalidMessageSourceException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidMessageSourceException(MessageSource source) {
        super("invalid message source: " + source);
    }
}
