/*
 * Signals that an export result cannot produce the requested format; the message names the format,
 * e.g. "unsupported translation: binaryContent".
 */
package com.jalvinex.sf.server.services.applicationexport;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The export cannot be translated into that format.
 */
public class UnsupportedTransformationException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public UnsupportedTransformationException(String translation) {
        super("unsupported translation: " + translation);
    }
}
