/*
 * The single shared "docfolder" type of application "docman", created once when the class loads
 * and handed out by getType.
 */
package com.jalvinex.sf.server.types;

public final class DocumentFolderType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final DocumentFolderType TYPE = new DocumentFolderType();

    private DocumentFolderType() {
        super("docfolder", "docman");
    }

    public static DocumentFolderType getType() {
        return TYPE;
    }
}
