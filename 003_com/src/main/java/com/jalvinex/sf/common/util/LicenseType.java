/*
 * Lists the license kinds, and getValue returns each constant's own name.
 */
package com.jalvinex.sf.common.util;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of user license; getValue() is the name a license key records.
 */
public enum LicenseType {
    ALM_ESSENTIALS, ALM_PRO, SCM;

    /** @return the license types of these names */
    public static Set<LicenseType> getInstance(String... names) {
        // An EnumSet keeps declaration order and drops duplicates. valueOf throws
        // IllegalArgumentException on an unknown name. For example, getInstance("SCM", "ALM_PRO")
        // gives ALM_PRO then SCM.
        Set<LicenseType> types = EnumSet.noneOf(LicenseType.class);
        for (String name : names) {
            types.add(valueOf(name));
        }
        return types;
    }

    public String getValue() {
        return name();
    }
}
