/*
 * Rewrites integration URLs that point at localhost so that they carry the configured server name
 * instead.
 */
package com.jalvinex.sf.common.util;

import com.jalvinex.sf.common.configuration.SfConfiguration;

import java.net.URI;

/**
 * Addresses of the integrations the server runs.
 */
public class NetworkUtil {

    /**
     * @return the URL with a host of localhost replaced by the server's name, so that it reaches
     *         the integration from outside; any other URL as it is
     */
    public static String externalizeIntegrationsUrl(String url) {
        URI uri = URI.create(url);
        String serverName = SfConfiguration.getConfiguration().getServerName();
        // A URL without a host, or any URL when no server name is configured, comes back
        // unchanged.
        if (!"localhost".equalsIgnoreCase(uri.getHost()) || serverName == null) {
            return url;
        }
        // Only the scheme, port, raw path and raw query are rebuilt; a port of -1 means none was
        // given, so no colon is added.
        return uri.getScheme() + "://" + serverName + (uri.getPort() < 0 ? "" : ":" + uri.getPort()) + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
