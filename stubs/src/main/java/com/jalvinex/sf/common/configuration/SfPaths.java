/*
 * Stand-in for the server's paths: its data folder is the system property sf.data.dir, by default
 * /opt/galroto/teamforge/var.
 */
package com.jalvinex.sf.common.configuration;

public class SfPaths {
    public static String dataDir() {
        return System.getProperty("sf.data.dir", "/opt/galroto/teamforge/var");
    }
}
