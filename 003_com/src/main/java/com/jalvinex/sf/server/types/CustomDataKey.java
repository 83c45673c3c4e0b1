/*
 * A separate key class, so it never equals other key kinds that share its guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of external custom data.
 */
public class CustomDataKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public CustomDataKey(String guid) {
        super(guid);
    }
}
