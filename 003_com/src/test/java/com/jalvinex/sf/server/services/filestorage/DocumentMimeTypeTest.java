/*
 * Checks that DocumentMimeType constants can be found both by short name and by MIME type, with
 * null for a MIME type that no constant has.
 */
package com.jalvinex.sf.server.services.filestorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DocumentMimeTypeTest {

    @Test
    public void typesAreFoundByNameAndMimeType() {
        assertSame(DocumentMimeType.TEXT, DocumentMimeType.findByName("text"));
        assertSame(DocumentMimeType.TEXT, DocumentMimeType.findByMimeType("text/plain"));
        // Extensions come back as an array, each with its leading dot.
        assertArrayEquals(new String[] { ".txt" }, DocumentMimeType.findByName("text").getExtension());
        assertNull(DocumentMimeType.findByMimeType("application/pdf"));
    }
}
