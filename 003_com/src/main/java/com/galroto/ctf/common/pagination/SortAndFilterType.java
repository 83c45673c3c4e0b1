/*
 * As a qualifier member, value takes part in injection matching, so "Users" matches only beans
 * marked with the same string.
 */
package com.galroto.ctf.common.pagination;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Qualifies a SortAndFilterProvider by the kind of objects it lists, such as "Users".
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
public @interface SortAndFilterType {
    String value();
}
