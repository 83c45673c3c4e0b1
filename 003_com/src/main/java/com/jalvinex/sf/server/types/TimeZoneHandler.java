/*
 * Converts between TimeZone objects and their id strings in both directions, passing null through.
 * An id that TimeZone does not know yields GMT, and a non-TimeZone argument to convertToString
 * throws ClassCastException.
 */
package com.jalvinex.sf.server.types;

import java.util.TimeZone;

/**
 * Time zones stored as their ids, such as "Europe/Paris"; null stays null.
 */
public class TimeZoneHandler {

    public String convertToString(Object timeZone) {
        return timeZone == null ? null : ((TimeZone) timeZone).getID();
    }

    public Object convertFromString(String id) {
        return id == null ? null : TimeZone.getTimeZone(id);
    }
}
