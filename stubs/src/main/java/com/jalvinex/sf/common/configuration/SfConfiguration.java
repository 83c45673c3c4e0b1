/*
 * Stand-in for the server's configuration store: one ConfigurationDO for the JVM, which callers
 * (and tests) change through its setters; no files or database behind it.
 */
package com.jalvinex.sf.common.configuration;

import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

public class SfConfiguration {
    private static final ConfigurationDO CONFIGURATION = new ConfigurationDO();

    public static ConfigurationDO getConfiguration() {
        return CONFIGURATION;
    }
}
