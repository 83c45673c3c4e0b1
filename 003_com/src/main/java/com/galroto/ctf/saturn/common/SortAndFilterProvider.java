/*
 * For a session key, returns a SortAndFilter of all objects of type T with fields F, which callers
 * then narrow further.
 */
package com.galroto.ctf.saturn.common;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.jalvinex.sf.server.types.UserSessionKey;

/**
 * Lists all objects of one kind that a session may see, to be filtered further.
 */
public interface SortAndFilterProvider<F extends Field, T> {

    SortAndFilter<F, T> findAll(UserSessionKey sessionKey);
}
