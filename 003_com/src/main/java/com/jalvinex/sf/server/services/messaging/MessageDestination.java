package com.jalvinex.sf.server.services.messaging;

import java.io.Serializable;

/**
 * Who a message goes to.
 */
public interface MessageDestination extends Serializable {
}
