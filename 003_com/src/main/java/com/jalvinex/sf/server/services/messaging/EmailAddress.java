/*
 * Immutable name-and-address pair shared by EmailSource and EmailDestination, printed in the form
 * "name <address>".
 */
package com.jalvinex.sf.server.services.messaging;

import java.io.Serializable;

/**
 * A mail address and the name shown with it.
 */
public abstract class EmailAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mAddress;

    protected EmailAddress(String name, String address) {
        mName = name;
        mAddress = address;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    @Override
    public String toString() {
        // For example, name N and address A give "N <A>". A null name prints as the word null.
        return mName + " <" + mAddress + ">";
    }
}
