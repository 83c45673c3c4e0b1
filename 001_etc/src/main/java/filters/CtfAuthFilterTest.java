/*
 * Logs in to the TeamForge service before each request with a fixed account taken from the Ninja
 * properties teamforge.username and teamforge.password. The host URL from the property file is set
 * only when the host or its connection object is missing. After an InvalidSessionFault the login
 * is tried once more. Every failure is only logged, and the request always continues down the
 * chain.
 */
package filters;

import com.galroto.ce.soap60.fault.InvalidSessionFault;
import com.google.inject.Inject;

import etc.TeamForge;
import etc.util.AuthManagerProperties;

import ninja.Context;
import ninja.FilterChain;
import ninja.Result;
import ninja.utils.NinjaProperties;

import org.slf4j.Logger;

/**
 * Provides  GalroToApp connection to TeamForge
 */

public class CtfAuthFilterTest implements CtfAuthFilter {
    @Inject
    public Logger logger;

    @Inject
    NinjaProperties properties;

    @Inject
    public TeamForge teamForge;

    String teamForgeUrl = AuthManagerProperties.getAsString("teamforge.url");

    @Override
    public Result filter(FilterChain chain, Context context) {
        try {
            if ( teamForge.getHostUrl() == null || teamForge.getGalroToApp() == null ) {
                teamForge.setHostUrl(teamForgeUrl);
            }
            teamForge.login(properties.get("teamforge.username"), properties.get("teamforge.password"));

        } catch ( InvalidSessionFault isf ) {
            // Repeats the host check so that the single retry starts with a host URL set.
            if ( teamForge.getHostUrl() == null || teamForge.getGalroToApp() == null ) {
                teamForge.setHostUrl(teamForgeUrl);
            }
            try {
                teamForge.login(properties.get("teamforge.username"), properties.get("teamforge.password"));
            } catch (Exception e) {
                logger.error("Error logging into TeamForge. Exception: " + e.getMessage());
            }
        } catch (Exception e) {
            logger.error("Error initializing connection to TeamForge. Exception: " + e.getMessage( ));
        }

        // Reached whether or not login succeeded, so later filters and the route run even without
        // a logged-in connection.
        return chain.next(context);
    }
}
