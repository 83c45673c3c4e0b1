/*
 * Key of a report: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a report.
 */
public class ReportKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public ReportKey(String guid) {
        super(guid);
    }
}
