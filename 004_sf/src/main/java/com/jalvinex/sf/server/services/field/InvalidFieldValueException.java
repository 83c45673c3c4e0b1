/*
 * Raised when a field rejects a value; the message quotes both, e.g. "invalid value 'x' for field
 * priority".
 */
package com.jalvinex.sf.server.services.field;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A field does not accept the value.
 */
public class InvalidFieldValueException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidFieldValueException(String fieldName, String fieldValue) {
        super("invalid value '" + fieldValue + "' for field " + fieldName);
    }
}
