/*
 * Names the attribute that lists can be sorted or filtered on.
 */
package com.galroto.ctf.common.field;

/**
 * A field of a domain object that lists can be sorted and filtered on, by its attribute name.
 */
public interface Field {

    String getFieldName();
}
