package com.jalvinex.sf.server.common.querygenerator;

/**
 * Values and names queries use.
 */
public final class QueryConstants {

    /** A boolean column's false, bound as a parameter. */
    public static final Boolean BOOLEAN_FALSE = Boolean.FALSE;

    /** Where the server's database is found. */
    public static final String DATA_SOURCE = "java:/SfDataSource";
}
