/*
 * Base for named message transports. It provides parameter lookup by name and a check that drops
 * destinations without a usable address.
 */
package com.jalvinex.sf.server.apps.sfmain.messaging;

import com.jalvinex.sf.server.services.messaging.EmailDestination;

import java.util.HashMap;
import java.util.Map;

/**
 * A named way of sending messages, with its parameters.
 */
public abstract class AbstractMessageTransport {

    private final String mName;

    protected AbstractMessageTransport(String name) {
        mName = name;
    }

    /** @return the named transport's parameters, a new map the caller may add to */
    protected Map getParameters(String transport) {
        // Ignores the transport name and returns a new empty map on each call, so getParameter
        // yields null unless a subclass overrides this method.
        return new HashMap<String, String>();
    }

    /** @return the value of this transport's parameter, or null */
    protected String getParameter(String name) {
        return (String) getParameters(mName).get(name);
    }

    /** @return true for a destination without an address, which no mail can reach */
    protected boolean isDestinationBlacklisted(EmailDestination destination) {
        // Null, empty or whitespace-only addresses count as blacklisted.
        return destination.getAddress() == null || destination.getAddress().trim().isEmpty();
    }
}
