package com.jalvinex.sf.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of an application in a locale, from the resource bundle named after the application; a
 * key the bundle lacks is returned as it is.
 */
public class Localizer {

    /** @return the locale of a name such as "en_US" or "en" */
    public static Locale getLocaleFromString(String name) {
        return Locale.forLanguageTag(name.replace('_', '-'));
    }

    public static String getLocalizedApplicationString(String key, String applicationName, Locale locale) {
        try {
            return ResourceBundle.getBundle(applicationName, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
