/*
 * Hands out JTA Synchronization callbacks bound to one CTF transaction id. When the container
 * completes the JTA transaction, the callback asks the injected CoreService to clear the locks
 * held under that id. Failures there are logged with the transaction id and swallowed.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;

import javax.inject.Inject;
import javax.transaction.Synchronization;

public class JTASynchronizationProvider implements SynchronizationProvider {

    private static final Logger logger = Logger.getLogger(JTASynchronizationProvider.class);

    @Inject
    private CoreService coreService;

    @Override
    public Synchronization getSynchronization(String ctfTransactionId) {
        return new JTASynchronization(ctfTransactionId);
    }

    class JTASynchronization implements Synchronization {

        private final String ctfTransactionId;

        public JTASynchronization(String ctfTransactionId) {
            this.ctfTransactionId = ctfTransactionId;
        }

        public void beforeCompletion() {
        }

        /**
         * The status argument is ignored, so locks are cleared after commit and after rollback
         * alike.
         */
        public void afterCompletion(int status) {
            try {
                coreService.unsafeClearLocksByTx(ctfTransactionId);
            } catch (Exception e) {
                // Only logged; the exception is not passed on to the container
                logger.warn("Exception while trying to clear the locks=" + e.getMessage() +
                        " - for transaction: " + ctfTransactionId);
            }
        }
    }
}
