/*
 * Stand-in for the server's global options manager: the options are the JVM's system properties
 * whose names start with "sf.option.", less that prefix.
 */
package com.jalvinex.sf.common.configuration;

import java.util.Properties;

public class SfGlobalOptionsManager {
    public static SfGlobalOptions getOptions() {
        Properties options = new Properties();
        System.getProperties().stringPropertyNames().stream().filter(name -> name.startsWith("sf.option."))
                .forEach(name -> options.setProperty(name.substring(10), System.getProperty(name)));
        return new SfGlobalOptions(options);
    }
}
