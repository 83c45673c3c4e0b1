/*
 * Loads resources relative to a class. resourceStream turns a missing resource into
 * FileNotFoundException, and load passes the stream to loadProperties, which always closes it.
 */
package net.lanmeno.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties and streams read from a class's resources.
 */
public class Resources {

    /** @return the named resource beside the class; FileNotFoundException when there is none */
    public static InputStream resourceStream(Class<?> owner, String name) throws IOException {
        // Class.getResourceAsStream resolves a name without a leading slash against the owner's
        // package, and returns null when nothing is found.
        InputStream in = owner.getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException("no resource " + name + " beside " + owner.getName());
        }
        return in;
    }

    public static Properties load(Class<?> owner, String name) throws IOException {
        return loadProperties(resourceStream(owner, name));
    }

    /** Reads the properties and closes the stream. */
    public static Properties loadProperties(InputStream in) throws IOException {
        try (InputStream input = in) {
            Properties properties = new Properties();
            // Properties.load on a stream reads ISO-8859-1 text.
            properties.load(input);
            return properties;
        }
    }
}
