package com.galroto.obfuscator;

import java.util.Properties;

/**
 * Obfuscates or de-obfuscates every value of a set of properties with one Obfuscator.
 */
public class PropertiesObfuscator {

    private final Obfuscator obfuscator;

    public PropertiesObfuscator(String key, String prefix) {
        this.obfuscator = new Obfuscator(key, prefix);
    }

    /** @return a new set of properties holding the obfuscated values */
    public Properties obfuscate(Properties properties) {
        Properties result = new Properties();
        // stringPropertyNames also takes names from the input's defaults and skips entries whose
        // key or value is not a String.
        for (String name : properties.stringPropertyNames()) {
            result.setProperty(name, obfuscator.obfuscate(properties.getProperty(name)));
        }
        return result;
    }

    /** @return a new set of properties holding the plain values */
    public Properties deobfuscate(Properties properties) {
        Properties result = new Properties();
        for (String name : properties.stringPropertyNames()) {
            result.setProperty(name, obfuscator.deobfuscate(properties.getProperty(name)));
        }
        return result;
    }
}
