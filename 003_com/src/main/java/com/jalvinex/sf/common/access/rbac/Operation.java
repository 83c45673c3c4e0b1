/*
 * Wraps an operation name, and toString yields the bare name. There is no equals override, so two
 * instances with the same name are unequal under equals.
 */
package com.jalvinex.sf.common.access.rbac;

import java.io.Serializable;

/**
 * An operation a role may grant, such as "tracker.create".
 */
public class Operation implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mName;

    public Operation(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
