/*
 * Holds the one ObjectType built from "package" and "frs"; the private constructor means getType
 * always returns that same instance.
 */
package com.jalvinex.sf.server.types;

public final class PackageType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final PackageType TYPE = new PackageType();

    private PackageType() {
        super("package", "frs");
    }

    public static PackageType getType() {
        return TYPE;
    }
}
