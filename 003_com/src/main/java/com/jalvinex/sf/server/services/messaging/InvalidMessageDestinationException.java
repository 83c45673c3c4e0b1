/*
 * Reports a refused destination. The text is the given message, then ": ", then the destination's
 * toString, so an EmailDestination shows as "name <address>".
 */
package com.jalvinex.sf.server.services.messaging;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A message cannot be addressed to this destination.
 */
public class InvalidMessageDestinationException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidMessageDestinationException(String message, MessageDestination destination) {
        super(message + ": " + destination);
    }
}
