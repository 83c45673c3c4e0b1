/*
 * The single shared "frsfile" type of application "frs". The private constructor makes getType the
 * only source.
 */
package com.jalvinex.sf.server.types;

public final class FrsFileType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final FrsFileType TYPE = new FrsFileType();

    private FrsFileType() {
        super("frsfile", "frs");
    }

    public static FrsFileType getType() {
        return TYPE;
    }
}
