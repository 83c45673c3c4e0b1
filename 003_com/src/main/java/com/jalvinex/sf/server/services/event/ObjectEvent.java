/*
 * An empty serializable type that declares no fields or methods, so an instance carries only its
 * class.
 */
package com.jalvinex.sf.server.services.event;

import java.io.Serializable;

/**
 * Something that happened to an object, which monitoring users hear of.
 */
public class ObjectEvent implements Serializable {
    private static final long serialVersionUID = 1L;
}
