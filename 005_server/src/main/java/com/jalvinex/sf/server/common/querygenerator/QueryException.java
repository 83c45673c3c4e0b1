/*
 * Wraps a failure in building or running a query as an application exception, passing its message
 * and cause on unchanged.
 */
package com.jalvinex.sf.server.common.querygenerator;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A query cannot be built or run.
 */
public class QueryException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
