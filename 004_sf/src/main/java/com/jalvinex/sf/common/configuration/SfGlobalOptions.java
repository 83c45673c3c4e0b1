/*
 * Reads named server options from a Properties object held by reference, so later changes to that
 * object show through here.
 */
package com.jalvinex.sf.common.configuration;

import java.util.Properties;

/**
 * The server's global options by name.
 */
public class SfGlobalOptions {
    private final Properties mOptions;

    public SfGlobalOptions(Properties options) {
        mOptions = options;
    }

    /** @return the option's value, or null when it is not set */
    public String getOption(String name) {
        return mOptions.getProperty(name);
    }
}
