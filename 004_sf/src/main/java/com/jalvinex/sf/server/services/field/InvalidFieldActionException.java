package com.jalvinex.sf.server.services.field;

/**
 * This exception indicates that a field value is invalid for a particular action.
 */
public class InvalidFieldActionException extends InvalidFieldValueException {

    /** For serialization. */
    private static final long serialVersionUID = 7635798269951511369L;

    /**
     * Creates a new InvalidFieldActionException.
     *
     * @param fieldName the name of the invalid field
     * @param fieldValue the value of the invalid field
     */
    public InvalidFieldActionException(String fieldName, String fieldValue) {
        // Passes both values unchanged to InvalidFieldValueException. This type only lets callers
        // tell an action-specific rejection apart.
        super(fieldName, fieldValue);
    }
}
