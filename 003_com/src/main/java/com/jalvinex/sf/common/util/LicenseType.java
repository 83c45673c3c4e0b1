package com.jalvinex.sf.common.util;

/**
 * The kinds of user license; getValue() is the name a license key records.
 */
public enum LicenseType {
    ALM_ESSENTIALS, ALM_PRO, SCM;

    public String getValue() {
        return name();
    }
}
