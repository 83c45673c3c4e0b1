/*
 * Checked failure whose message is supplied whole by the caller.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * No report has the given id.
 */
public class InvalidReportException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidReportException(String message) {
        super(message);
    }
}
