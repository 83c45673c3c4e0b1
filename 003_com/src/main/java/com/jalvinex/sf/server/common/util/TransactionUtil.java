/*
 * Binds a user session's transaction context through the core service and later clears the locks
 * it holds. Neither method keeps state; each fetches the core service from ServiceUtil on every
 * call.
 */
package com.jalvinex.sf.server.common.util;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.services.core.NoActiveTransactionException;
import com.jalvinex.sf.server.types.SessionKey;

public class TransactionUtil {

    private static final Logger smLogger = Logger.getLogger(TransactionUtil.class);

    /**
     * A null key leaves the current context untouched. An invalid key is rethrown as
     * SfSystemException, which must be unchecked because this method declares no throws clause.
     */
    public void setContextInNewTransaction(SessionKey userSessionKey) {
        if (userSessionKey != null) {
            CoreService coreService = com.jalvinex.sf.server.services.ServiceUtil.getCoreService();
            try {
                coreService.checkAndSetTransactionContext(userSessionKey);
            } catch (InvalidSessionKeyException e) {
                throw new SfSystemException(e);
            }
        }
    }

    public void clearNewTransaction() {
        CoreService coreService = com.jalvinex.sf.server.services.ServiceUtil.getCoreService();
        try {
            coreService.clearLocks();
            // Runs only if clearLocks returned normally; if no transaction is active, both steps
            // end with a warning logged instead of an exception.
            coreService.clearFinishedTransactionLocks();
        } catch (NoActiveTransactionException e) {
            smLogger.warn("trying to clear locks when no ctf transaction");
        }
    }
}
