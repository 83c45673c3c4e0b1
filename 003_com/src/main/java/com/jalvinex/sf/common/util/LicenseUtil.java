/*
 * Turns a license collection into license names in enum declaration order.
 */
package com.jalvinex.sf.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * User licenses.
 */
public class LicenseUtil {

    /** @return the values of the licenses in LicenseType order; null gives none */
    public static List<String> getLicenseList(Collection<LicenseType> licenses) {
        List<String> list = new ArrayList<>();
        // Iterating values() fixes the output order: {SCM, ALM_ESSENTIALS} gives ALM_ESSENTIALS,
        // SCM. A null or empty collection gives an empty list.
        for (LicenseType type : LicenseType.values()) {
            if (licenses != null && licenses.contains(type)) {
                list.add(type.getValue());
            }
        }
        return list;
    }
}
