/*
 * Checked failure that always carries the fixed message "invalid project".
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * No project has the given id.
 */
public class InvalidProjectException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidProjectException() {
        super("invalid project");
    }
}
