/*
 * Key of a transaction: a GuidKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a transaction.
 */
public class TransactionKey extends GuidKey {
    private static final long serialVersionUID = 1L;

    public TransactionKey(String guid) {
        super(guid);
    }
}
