/*
 * Insertion-ordered map from field id to selected values, so the fields are iterated in the order
 * they were put.
 */
package com.jalvinex.sf.server.types;

import java.util.LinkedHashMap;

/**
 * The values of multi-select fields, by field id.
 */
public class ValueMap extends LinkedHashMap<String, String[]> {
    private static final long serialVersionUID = 1L;
}
