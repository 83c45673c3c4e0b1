/*
 * Carries the rejected file name both in the message and through getFileName.
 * FilenameUtil.checkValidFiletoUpload throws it.
 */
package com.jalvinex.sf.common;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A file that may not be uploaded.
 */
public class InvalidFileUploadException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    private final String mFileName;

    public InvalidFileUploadException(String fileName) {
        // For the name a/b the message reads: file a/b may not be uploaded.
        super("file " + fileName + " may not be uploaded");
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }
}
