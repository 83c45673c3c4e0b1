/*
 * Runtime retention lets code read the required types by reflection from a class or a method.
 */
package com.galroto.ctf.common.annotation;

import com.galroto.ctf.common.server.types.LicenseType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The licenses a user needs to call the annotated bean or method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface RequiredLicenseTypes {
    // Named value, so the types can be given without a name, and a single type without braces.
    LicenseType[] value();
}
