/*
 * An EmailAddress usable wherever a MessageSource is expected; it adds no state.
 */
package com.jalvinex.sf.server.services.messaging;

/**
 * The mail address a message comes from.
 */
public class EmailSource extends EmailAddress implements MessageSource {
    private static final long serialVersionUID = 1L;

    public EmailSource(String name, String address) {
        super(name, address);
    }
}
