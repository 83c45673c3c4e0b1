/*
 * An EmailAddress that can be used wherever a MessageDestination is expected. It adds no state.
 */
package com.jalvinex.sf.server.services.messaging;

/**
 * A mail address a message goes to.
 */
public class EmailDestination extends EmailAddress implements MessageDestination {
    private static final long serialVersionUID = 1L;

    public EmailDestination(String name, String address) {
        super(name, address);
    }
}
