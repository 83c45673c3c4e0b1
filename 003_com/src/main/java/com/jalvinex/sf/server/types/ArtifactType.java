/*
 * The single shared object type "artifact" of application "tracker". Because the constructor is
 * private, it is reached only through getType.
 */
package com.jalvinex.sf.server.types;

public final class ArtifactType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final ArtifactType TYPE = new ArtifactType();

    private ArtifactType() {
        super("artifact", "tracker");
    }

    public static ArtifactType getType() {
        return TYPE;
    }
}
