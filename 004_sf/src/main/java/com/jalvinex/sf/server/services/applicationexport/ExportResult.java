/*
 * Common interface of export results.
 */
package com.jalvinex.sf.server.services.applicationexport;

import java.util.Collection;
import java.util.Map;

/**
 * Exported data that can be translated into the formats it names.
 */
public interface ExportResult {

    Collection<String> getSupportedTranslations();

    /**
     * A name from getSupportedTranslations can still fail here: the data-list export lists
     * binaryContent yet throws for it.
     */
    ExportDO translate(String translation, Map options) throws UnsupportedTransformationException;

    boolean isEmpty();
}
