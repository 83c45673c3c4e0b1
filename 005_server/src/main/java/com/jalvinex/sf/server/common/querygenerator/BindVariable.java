/*
 * Named placeholder used as a clause value; Query.execute swaps it for the parameter of the same
 * name.
 */
package com.jalvinex.sf.server.common.querygenerator;

/**
 * A value a query takes, by name, when it runs.
 */
public class BindVariable {
    private final String mName;

    public BindVariable(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
