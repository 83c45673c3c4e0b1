/*
 * Rejects upload names that are blank, a single dot or two dots, or that contain a slash, a
 * backslash or a character below space, by throwing InvalidFileUploadException.
 */
package com.jalvinex.sf.common.util;

import com.jalvinex.sf.common.InvalidFileUploadException;

/**
 * File names of uploads.
 */
public class FilenameUtil {

    /**
     * A name must be a plain file name: not empty, not "." or "..", and without a path separator
     * or a control character.
     */
    public static void checkValidFiletoUpload(String fileName) throws InvalidFileUploadException {
        // A null name throws NullPointerException at trim rather than the upload exception.
        if (fileName.trim().isEmpty() || fileName.equals(".") || fileName.equals("..")
                || fileName.chars().anyMatch(c -> c == '/' || c == '\\' || c < ' ')) {
            throw new InvalidFileUploadException(fileName);
        }
    }
}
