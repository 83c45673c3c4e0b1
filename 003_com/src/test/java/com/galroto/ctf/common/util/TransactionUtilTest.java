package com.galroto.ctf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.user.UserConstants;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.core.NoActiveTransactionException;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.UserTokenKey;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Both TransactionUtil classes. */
public class TransactionUtilTest {
    static final List<Object> context = new ArrayList<>();

    static {
        TestServices.register(CoreService.class, (method, args) -> {
            switch (method) {
                case "hasTransactionKey":
                    return !context.isEmpty();
                case "setTransactionContext":
                case "checkAndSetTransactionContext":
                    // add on an ArrayList always returns true, so callers expecting a boolean get
                    // true.
                    return context.add(args[0]);
                case "clearLocks":
                    throw new NoActiveTransactionException("no transaction");
                default:
                    // Every other method empties the list and returns null.
                    context.clear();
                    return null;
            }
        });
    }

    @Test
    public void aTransactionIsOpenedForTheSystemAnonymousOrAUserUnlessOneIsOpen() {
        assertTrue(TransactionUtil.createSystemUserTransaction());
        // The system transaction is still open, so the anonymous one is refused, and the user call
        // leaves the system key as the only entry.
        assertFalse(TransactionUtil.createAnonymousUserTransaction());
        TransactionUtil.createUserTransaction("jdoe");
        assertEquals(List.of(UserConstants.SYSTEM_USERSESSION_KEY), context);
        TransactionUtil.clearTransactionContext();
        assertTrue(TransactionUtil.createAnonymousUserTransaction());
        TransactionUtil.clearTransactionContext();
        // With no transaction open, a user transaction is keyed by the user's token key, e.g.
        // "token:jdoe".
        TransactionUtil.createUserTransaction("jdoe");
        assertEquals(List.of(UserTokenKey.getUserTokenKey("jdoe")), context);
        TransactionUtil.clearTransactionContext();
    }

    @Test
    public void aNewTransactionsContextIsSetAndItsLocksClearedWithoutOne() {
        com.jalvinex.sf.server.common.util.TransactionUtil util = new com.jalvinex.sf.server.common.util.TransactionUtil();
        // A null key adds nothing to the context.
        util.setContextInNewTransaction(null);
        assertTrue(context.isEmpty());
        util.setContextInNewTransaction(new UserSessionKey("session1"));
        assertEquals(List.of(new UserSessionKey("session1")), context);
        util.clearNewTransaction();
        assertEquals(1, context.size());
        // Emptied by hand so the other test starts from an empty context.
        context.clear();
    }
}
