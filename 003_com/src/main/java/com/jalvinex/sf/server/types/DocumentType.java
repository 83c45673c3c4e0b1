/*
 * The single shared "document" type of application "docman", the same application as
 * DocumentFolderType; getType returns it.
 */
package com.jalvinex.sf.server.types;

public final class DocumentType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final DocumentType TYPE = new DocumentType();

    private DocumentType() {
        super("document", "docman");
    }

    public static DocumentType getType() {
        return TYPE;
    }
}
