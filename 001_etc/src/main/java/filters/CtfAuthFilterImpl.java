/*
 * Authenticates each request against the TeamForge service with a login token before passing it
 * on. The token and user name come from request parameters when both are sent, and these also
 * replace the session copies; otherwise they come from the session. loginWithToken then checks
 * them. An InvalidSessionFault redirects to the application root and any other failure gives
 * Ninja's forbidden result, so only a successful login reaches the next filter.
 */
package filters;

import com.galroto.ce.soap60.fault.InvalidSessionFault;
import com.google.inject.Inject;

import etc.TeamForge;
import etc.util.AuthManagerProperties;

import ninja.Context;
import ninja.FilterChain;
import ninja.Ninja;
import ninja.Result;
import ninja.Results;
import ninja.session.Session;
import ninja.utils.NinjaProperties;

import org.slf4j.Logger;

/**
 * Provides sfLoginToken and GalroToApp connection to TeamForge
 */

public class CtfAuthFilterImpl implements CtfAuthFilter {
    @Inject
    public Logger logger;

    @Inject
    NinjaProperties properties;

    @Inject
    Ninja ninja;

    @Inject
    public TeamForge teamForge;
    /**
     * Read once for each filter instance when it is created, and the first read in the process
     * loads the property file.
     */
    String teamForgeUrl = AuthManagerProperties.getAsString("teamforge.url");

    @Override
    public Result filter(FilterChain chain, Context context) {
        teamForge.setHostUrl(teamForgeUrl);
        // The token and user are remembered in the caller's own session, never shared between callers
        Session session = context.getSession();
        String sfLoginToken = session.get("sfLoginToken");
        String sfUser = session.get("sfUsername");
        logger.trace("sfLoginToken present: " + (sfLoginToken != null));
        logger.trace("sfUser: " + sfUser);
        try {
            // Both parameters must be present to replace the stored pair, and a request carrying
            // only one of them falls back to the session values.
            if (context.getParameter("sfLoginToken") != null && context.getParameter("sfUsername") != null) {
                sfLoginToken = context.getParameter("sfLoginToken");
                sfUser = context.getParameter("sfUsername");
                session.put("sfLoginToken", sfLoginToken);
                session.put("sfUsername", sfUser);
            } else if (sfLoginToken == null || sfUser == null) {
                // Caught by the general handler below, so missing credentials end in the forbidden
                // result.
                throw new SecurityException(" sfUser or sfLoginToken missing");
            }

            teamForge.loginWithToken(sfUser, sfLoginToken);
        } catch (InvalidSessionFault isf) {
            logger.error("Failed connection to TeamForge at: " + teamForgeUrl + "  Exception: " + isf.getMessage());
            return Results.redirect(context.getContextPath() + "/");
        } catch (Exception e) {
            logger.error(("Failed connection to TeamForge at: " + teamForgeUrl + "  Exception: " + e.getMessage()));
            // Ninja's own 403 page: the route's view may need data that is not there
            return ninja.getForbiddenResult(context);
        }
        logger.trace("Login successful...");
        return chain.next(context);
    }
}
