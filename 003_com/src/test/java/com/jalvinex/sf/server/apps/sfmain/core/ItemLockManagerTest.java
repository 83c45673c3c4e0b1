/*
 * Exercises ItemLockManager, which locks single items for the current transaction and records the
 * authenticated user's name. Both the transaction and the user come from services registered once
 * in TestServices. The static field current decides which transaction the CoreService handler
 * reports, so each test sets it before locking.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.TransactionKey;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ItemLockManagerTest {
    /**
     * The CoreService handler reads this on every call. When it is null, hasTransactionKey answers
     * false.
     */
    static TransactionKey current;
    final ItemLockManager locks = ItemLockManager.getInstance();
    final TransactionKey first = new TransactionKey("trans1001");
    final TransactionKey second = new TransactionKey("trans1002");
    final ItemKey artifact = new ItemKey("artf1001");
    final ItemKey document = new ItemKey("doc1001");

    @BeforeClass
    public static void services() {
        // Every method other than hasTransactionKey gets the current key back, so the manager sees
        // whichever transaction the test assigned last.
        TestServices.register(CoreService.class, (method, args) -> method.equals("hasTransactionKey") ? current != null : current);
        UserDO user = new UserDO();
        user.setUsername("jdoe");
        TestServices.register(AuthenticationService.class, (method, args) -> user);
    }

    @Before
    public void clear() {
        locks.forceRemoveAllLocks();
    }

    @Test
    public void anItemIsLockedForOneTransactionUntilItEnds() {
        current = first;
        ItemLock lock = locks.createLock(artifact, "edit");
        // Locking again from the transaction that owns the lock returns the existing lock and
        // doesn't fail.
        assertSame(lock, locks.createLock(artifact, "edit"));
        assertEquals("jdoe", locks.getLockInfo(artifact).getUsername());

        current = second;
        assertThrows(ItemLockException.class, () -> locks.createLock(artifact, "edit"));
        // The second transaction is refused until the first one's end has been noted and finished
        // locks have been swept.
        locks.notifyTransactionEnd(first);
        locks.removeFinishedTransactionLocks();
        assertEquals(second, locks.createLock(artifact, "edit").getTransactionKey());
    }

    @Test
    public void aBatchThatMeetsAnotherLockReleasesItsOwn() {
        current = first;
        locks.createLock(document, "move");
        current = second;
        // The batch throws when it meets the document held by the first transaction. No lock is
        // left on the artifact, so only the first transaction's lock remains.
        assertThrows(ItemLockException.class, () -> locks.createLocks(List.of(artifact, document), "move"));
        assertNull(locks.getLockInfo(artifact));
        assertEquals(1, locks.retrieveAllLocks().size());
    }

    @Test
    public void anIgnoredTransactionKeepsItsLocksAtItsEnd() {
        current = first;
        locks.createLock(artifact, "edit");
        // An ignored transaction is skipped by the sweep, so its lock stays until forceRemoveLock
        // removes it.
        locks.addToIgnore(first);
        locks.notifyTransactionEnd(first);
        locks.removeFinishedTransactionLocks();
        assertEquals(first, locks.retrieveAllLocks().get(0).getTransactionKey());
        locks.forceRemoveLock(artifact);
        assertNull(locks.getLockInfo(artifact));
    }

    @Test
    public void lockingNeedsATransaction() {
        current = null;
        assertThrows(SfSystemException.class, () -> locks.createLock(artifact, "edit"));
    }
}
