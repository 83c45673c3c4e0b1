/*
 * An ArrayList subtype that adds no behaviour; the element type is left open as T.
 */
package com.jalvinex.sf.server.services.user;

import java.util.ArrayList;

/**
 * A list of users, in order.
 */
public class UserList<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;
}
