/*
 * Turns a field name into a criteria Path for building predicates.
 */
package com.galroto.ctf.ejb.processor;

import javax.persistence.criteria.Path;

/**
 * Finds the query path of a field by name.
 */
public interface PathLocator {

    Path getPath(String fieldName);
}
