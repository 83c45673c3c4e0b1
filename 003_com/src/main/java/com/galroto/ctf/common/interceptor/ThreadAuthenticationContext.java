package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.SessionKey;
import com.jalvinex.sf.server.types.UserSessionKey;

/**
 * Authentication context local to a thread
 **/


public interface ThreadAuthenticationContext {
    /**
     * Determines if there is an active session available.
     *
     * @return Whether a session is available.
     */
    boolean isActiveSession();


    /**
     * Returns the user that created the current session.
     *
     * @return The user on the current session.
     */


    User getCreatedByUserPOJO();

    /**
     * Returns the user that created the current session.
     *
     * @return The user on the current session.
     */


    UserDO getCreatedByUser();

    /**
     * Set the user for the createdByUser on the current session.
     */


    void setCreatedByUserPOJO(User user)
            throws InvalidUsernameException;

    /**
     * Clears the createdByUser from the threadlocal
     */


    void clearCreatedByUser();

    /**
     * Returns the current SessionKey from the threadlocal
     *
     * @return The current SessionKey
     */


    SessionKey getCurrentSessionKey();

    /**
     * Sets the UserSessionContext for the given SessionKey
     *
     * @param aSessionKey the SessionKey
     * @throws InvalidSessionKeyException if the given SessionKey is not a valid SessionKey
     */


    void setSessionContext(SessionKey aSessionKey)
            throws InvalidSessionKeyException;

    /**
     * Clears the UserSessionContext from the threadlocal
     */


    void clearSessionContext();

    /**
     * Returns the current UserData from the threadlocal
     *
     * @return The current UserData
     */


    User getCurrentUserPOJO(UserSessionKey... aSessionKey);

    /**
     * Sets the current user for the threadlocal
     */
    void setCurrentUserPOJO(User usePO);

    /**
     * Returns the current UserDO from the threadlocal
     *
     * @return The current UserDO
     */
    UserDO getCurrentUser();

    /**
     * Returns the current UserDO from the threadlocal
     *
     * @param aShouldRefresh Flag to indicate whether a fresh user data object should be retrieved
     * @return The current UserDO
     */
    UserDO getCurrentUser(boolean aShouldRefresh);

    /**
     * Sets the current user for the threadlocal.  Use this method when you have a UserDO already but don't want to have
     * to recompute the user PO on-demand.
     */
    void setCurrentUserInThreadlocal(UserDO currentUser);


    /**
     * Returns whether the user action shall be monitored (Audited) or not.
     * If value is {@code true} then the current user action will be ignored from monitoring.
     * By default this is {@code false}.
     *
     * @return {@code true} to ignore monitoring of current user action ({@code false} otherwise.)
     */

    boolean isBypassingMonitoring();


    /**
     * Sets whether the user actions shall be monitored (Audited) or not.
     * If value is {@code true} then the current user action will be ignored from monitoring.
     * By default this is {@code false}.
     *
     * @param value set this to {@code true} in sections to ignore monitoring of user actions.
     */

    void setBypassingMonitoring(boolean value);

}
