/*
 * A Serializable class with no fields or behavior of its own.
 */
package com.jalvinex.sf.server.services.attachment;

import java.io.Serializable;

/**
 * An attachment of an object.
 */
public class AttachmentDO implements Serializable {
    private static final long serialVersionUID = 1L;
}
