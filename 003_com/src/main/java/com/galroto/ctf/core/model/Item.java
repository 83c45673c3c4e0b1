/*
 * Extends CTFObject with one mutable string, the internal type key, stored and returned as given
 * without any check.
 */
package com.galroto.ctf.core.model;

import com.galroto.ctf.common.CTFObject;

/**
 * An object kept in a folder; its type key names its kind of object.
 */
public class Item extends CTFObject {
    private static final long serialVersionUID = 1L;

    private String mTypeInternal;

    public String getTypeInternal() {
        return mTypeInternal;
    }

    public void setTypeInternal(String typeInternal) {
        mTypeInternal = typeInternal;
    }
}
