package com.jalvinex.sf.server.services.messaging;

import java.io.Serializable;

/**
 * Who a message comes from.
 */
public interface MessageSource extends Serializable {
}
