/*
 * Resolves every field name as an attribute of one root path, so field names must match that
 * root's attribute names.
 */
package com.galroto.ctf.ejb.processor;

import javax.persistence.criteria.Path;

/**
 * Fields are attributes of one query root.
 */
public class PathLocatorDelegate implements PathLocator {
    private final Path<?> mRoot;

    public PathLocatorDelegate(Path<?> root) {
        mRoot = root;
    }

    @Override
    public Path getPath(String fieldName) {
        return mRoot.get(fieldName);
    }
}
