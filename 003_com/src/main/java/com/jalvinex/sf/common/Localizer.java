/*
 * Looks up texts in resource bundles by application name and locale, and falls back to the key
 * itself when the bundle or the key is missing. The formatting overload runs the found text
 * through MessageFormat.
 */
package com.jalvinex.sf.common;

import java.text.MessageFormat;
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
        // Underscores become hyphens so the language-tag parser accepts names such as en_US, which
        // give language en and country US.
        return Locale.forLanguageTag(name.replace('_', '-'));
    }

    /** @return the text with {0}, {1}... replaced by the values */
    public static String getLocalizedApplicationString(String key, Object[] values, String applicationName, Locale locale) {
        // A missing key is formatted as well. MessageFormat treats a single quote as the start of
        // quoted text.
        return MessageFormat.format(getLocalizedApplicationString(key, applicationName, locale), values);
    }

    /** @return the bundle of site overrides of the bundle, named config_overrides, or null when there is none */
    public static ResourceBundle getOverriddenBundle(String config, Locale locale) {
        try {
            return ResourceBundle.getBundle(config + "_overrides", locale);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public static String getLocalizedApplicationString(String key, String applicationName, Locale locale) {
        try {
            return ResourceBundle.getBundle(applicationName, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
