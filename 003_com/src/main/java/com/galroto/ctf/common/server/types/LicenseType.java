/*
 * Same three constants as the util LicenseType, yet a separate, non-interchangeable enum.
 */
package com.galroto.ctf.common.server.types;

/**
 * The kinds of user license, as beans name them in RequiredLicenseTypes.
 */
public enum LicenseType {
    ALM_ESSENTIALS, ALM_PRO, SCM
}
