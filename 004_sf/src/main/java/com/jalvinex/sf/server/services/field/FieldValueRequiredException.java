package com.jalvinex.sf.server.services.field;

import com.galroto.ctf.base.SfApplicationException;
import com.jalvinex.sf.server.types.FolderKey;

/**
 * Exception to indicate that a field must have a value.
 */
public class FieldValueRequiredException extends SfApplicationException {

    /** For serialization. */
    private static final long serialVersionUID = 1379880891791887887L;

    /**
     * The folder key must not be null, because its GUID is read to build the message.
     */
    public FieldValueRequiredException(FolderKey folderKey, String mFieldName) {
        super("Cannot create required field (" + mFieldName + ") in folder ("
            + folderKey.getGuid() + ") without any initial values.");
    }
}
