/*
 * Contract for a receiver tied to one external system. initialize hands it the system key and
 * NamedValue settings, and the getters report its protocol and key.
 */
package com.jalvinex.sf.server.services.integration;

import com.jalvinex.sf.server.types.ExternalSystemKey;
import com.jalvinex.sf.server.types.NamedValue;

/**
 * Receives what an external system sends to the server.
 */
public interface IntegrationListener {

    void initialize(ExternalSystemKey systemId, NamedValue[] properties);

    String getProtocol();

    ExternalSystemKey getSystemId();
}
