/*
 * Exercises the singleton FolderLockManager, which locks folder paths in a project on behalf of
 * transactions. Shared locks may overlap, while an exclusive lock conflicts with locks held by
 * other transactions on its folder or below it. Locks outlive their transaction until finished
 * ones are swept. Monitor locks and per-project document-folder locks are kept in separate tables.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.base.SfSystemException;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.TransactionKey;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class FolderLockManagerTest {
    static final ProjectPath PROJECT = new ProjectPath("projects.alpha");
    final FolderLockManager locks = FolderLockManager.getInstance();
    final TransactionKey first = new TransactionKey("trans1001");
    final TransactionKey second = new TransactionKey("trans1002");

    static FolderPath folder(String path) {
        return new FolderPath(PROJECT, path);
    }

    @Before
    public void clear() {
        // Every test uses the same instance, so without this, locks left by an earlier test would
        // change the counts and conflicts below.
        locks.deleteAllFolderlocks();
    }

    @Test
    public void sharedLocksCoexistButAnExclusiveOneStandsAlone() throws Exception {
        assertNotNull(locks.createSharedLock(first, folder("tracker.bugs")));
        assertNotNull(locks.createSharedLock(second, folder("tracker.bugs.open")));
        // The exclusive request fails because of the second transaction's lock on a subfolder.
        // Once that lock is removed, the first transaction gets the exclusive lock even though it
        // still holds a shared lock on the same folder.
        assertThrows(CannotLockFolderException.class, () -> locks.createExclusiveLock(first, folder("tracker.bugs"), "jdoe", "move"));

        locks.removeLocksFromTransaction(second);
        FolderLock exclusive = locks.createExclusiveLock(first, folder("tracker.bugs"), "jdoe", "move");
        assertEquals(folder("tracker.bugs"), exclusive.getFolderPath());
        assertEquals("jdoe", exclusive.getLockInfo().getUsername());
        // A subfolder of the exclusively locked folder is refused, but a sibling branch stays
        // free.
        assertThrows(CannotLockFolderException.class, () -> locks.createSharedLock(second, folder("tracker.bugs.closed")));
        assertNotNull(locks.createSharedLock(second, folder("tracker.tasks")));
        // Three locks remain: the first transaction's shared and exclusive locks on tracker.bugs,
        // and the second transaction's lock on tracker.tasks. The report for tracker.bugs
        // therefore counts 2.
        assertEquals(3, locks.getFolderLockCount());
        assertTrue(((String) locks.getFolderLocks().get("tracker.bugs")).startsWith("2 active locks."));
    }

    @Test
    public void locksAreReleasedOnceTheirTransactionHasEnded() throws Exception {
        locks.createExclusiveLock(first, folder("docman.specs"), "jdoe", "edit");
        // Ending the transaction only marks it as ended. Its lock keeps blocking until
        // removeFinishedTransactionLocks runs.
        locks.notifyTransactionEnd(first);
        assertThrows(CannotLockFolderException.class, () -> locks.createSharedLock(second, folder("docman.specs")));
        locks.removeFinishedTransactionLocks();
        assertNotNull(locks.createSharedLock(second, folder("docman.specs")));
        assertEquals(1, locks.getFolderLockCount());
    }

    @Test
    public void theRootAndFirstLevelFoldersAreNotLocked() throws Exception {
        // An empty path and a top-level folder both give null and store nothing, so the count
        // stays at zero.
        assertNull(locks.createExclusiveLock(first, folder(""), "jdoe", "edit"));
        assertNull(locks.createExclusiveLock(first, folder("tracker"), "jdoe", "edit"));
        assertNull(locks.createSharedLock(second, folder("tracker")));
        assertEquals(0, locks.getFolderLockCount());
    }

    @Test
    public void monitorAndProjectLocks() {
        FolderLockManager.MonitorLock monitor = locks.acquireMonitorLock(folder("wiki.home"));
        // The same monitor lock object is returned for a path until it is deleted; after that, a
        // new one is made.
        assertSame(monitor, locks.acquireMonitorLock(folder("wiki.home")));
        locks.deleteMonitorLock(folder("wiki.home"));
        assertFalse(monitor == locks.acquireMonitorLock(folder("wiki.home")));

        // A project holds one set of locked document folders at a time. A second set for the same
        // project throws until removeLocksByProject clears the first.
        locks.setLocksByProject(List.of("docf1001", "docf1002"), "proj1001");
        assertThrows(SfSystemException.class, () -> locks.setLocksByProject(List.of("docf1003"), "proj1001"));
        assertTrue(locks.isDocumentFolderLocked("proj1001", "docf1002"));
        assertTrue(locks.isAnyDocumentFolderLocked("proj1001", List.of("docf1009", "docf1001")));
        assertFalse(locks.isAnyDocumentFolderLocked("proj1001", List.of("docf1009")));
        locks.removeLocksByProject("proj1001");
        assertFalse(locks.getLockByProject("proj1001"));
    }
}
