/*
 * Plain constants with no behaviour; a Filter carries one beside its field and value.
 */
package com.galroto.ctf.common.filter;

/**
 * How a filter compares a text field with its value.
 */
public enum StringFilterOperator {
    EQUALS, NOT_EQUALS, CONTAINS
}
