/*
 * Reads authentication_manager.properties once and serves its values through static getters. The
 * first getAsString or getAsInt call loads the file into the shared props field. Constructing an
 * instance resets that field to null, which makes the next getter load it again.
 */
package etc.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

/**
 * Loads application properties for authentication_manager
 *
 */

public class AuthManagerProperties {
    static Properties props;

    public AuthManagerProperties () {
        props = null;
    }

    private static void load() {

            // Class loader that reads the properties file from the add-on's conf directory,
            // with this class's loader as its parent.
            URLClassLoader cl = null;
            try {
                // The loader's only path is the conf directory, and it has this class's loader as
                // parent, which is asked first for the resource.
                cl = new URLClassLoader(
                        new URL[]{new URL("file:////opt/galroto/teamforge/add-ons/ctf_authentication_manager/conf/")},
                        AuthManagerProperties.class.getClassLoader());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // props is set even when the loader could not be built. It is then an empty
            // Properties, so getters return null instead of loading again.
            props = new Properties();
            if (cl != null) {
                try (URLClassLoader loader = cl; InputStream in = loader.getResourceAsStream("authentication_manager.properties")) {
                    props.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    public static String getAsString(String prop) {
        if ( props == null ) {
            load();
        }

        return props.getProperty(prop);
    }

    public static Integer getAsInt(String prop) {
        if ( props == null ) {
            load();
        }
        String value = props.getProperty(prop);

        // A missing key gives null, and a value that is not a decimal integer makes
        // Integer.valueOf throw NumberFormatException.
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * Does not trigger loading, so it returns null until a getter has run.
     */
    public static Properties getProps() {
        return props;
    }
}
