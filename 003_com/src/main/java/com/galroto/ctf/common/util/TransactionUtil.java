package com.galroto.ctf.common.util;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.user.UserConstants;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.types.UserTokenKey;

/**
 * Each helper sets the CoreService transaction context only when none is set, so a context already
 * set by an outer caller is never replaced.
 */
public class TransactionUtil {

    /**
     * Do an anonymous user transaction if one doesn't already exist
     *
     * @return true if we created/needed a new transaction
     */
    public static boolean createAnonymousUserTransaction() {
        CoreService coreService = ServiceUtil.getCoreService();

        boolean isNewSessionContext = false;
        if (!coreService.hasTransactionKey()) {

            try {
                coreService.setTransactionContext(UserConstants.ANONYMOUS_USERSESSION_KEY);
                // Set only after setTransactionContext succeeds, so true means this call installed
                // the context and the caller is the one to clear it.
                isNewSessionContext = true;
            } catch (InvalidSessionKeyException e) {
                // The checked exception is rethrown unchecked, so callers need no throws clause.
                throw new SfSystemException(e);
            }
        }

        return isNewSessionContext;
    }

    /**
     * Do a System transaction if one doesn't already exist
     *
     * @return true if we created/needed a new transaction
     */
    public static boolean createSystemUserTransaction() {
        CoreService coreService = ServiceUtil.getCoreService();

        boolean isNewSessionContext = false;
        if (!coreService.hasTransactionKey()) {

            try {
                coreService.setTransactionContext(UserConstants.SYSTEM_USERSESSION_KEY);
                isNewSessionContext = true;
            } catch (InvalidSessionKeyException e) {
                throw new SfSystemException(e);
            }
        }

        return isNewSessionContext;
    }

    /**
     * Create a transaction for the given username if one doesn't already exist
     */
    public static void createUserTransaction(String username) {
        CoreService coreService = ServiceUtil.getCoreService();
        if (!coreService.hasTransactionKey()) {
            try {
                coreService.setTransactionContext(UserTokenKey.getUserTokenKey(username));
            } catch (InvalidSessionKeyException e) {
                throw new SfSystemException(e);
            }
        }
    }

    /**
     * clear sf transaction context
     */
    public static void clearTransactionContext() {
        // There is no ownership check here; pair this with a true result from one of the create
        // methods.
        CoreService coreService = ServiceUtil.getCoreService();
        coreService.clearTransactionContext();
    }
}
