/*
 * Immutable name-and-value string pair. Either part may be null, since the constructor checks
 * neither, and it defines no equals.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * A name and its value.
 */
public class NamedValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mValue;

    public NamedValue(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
