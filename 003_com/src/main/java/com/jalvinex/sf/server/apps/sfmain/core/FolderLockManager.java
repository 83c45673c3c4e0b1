/*
 * Tracks in-memory folder locks that transactions hold, indexed both by the locked folder and by
 * the owning transaction. The create methods map any requested path to its second-level ancestor,
 * look for a conflicting lock from another transaction, and then record the new lock in both
 * indexes. Ended transactions are queued by notifyTransactionEnd, and their locks are released
 * later by removeFinishedTransactionLocks. The class also hands out per-folder reentrant monitor
 * locks and keeps a per-project list of document folder ids that marks a folder operation in
 * progress. One shared instance is used, and most methods synchronize on it.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.jalvinex.sf.common.util.DateUtil;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.TransactionKey;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class FolderLockManager {

    private static final Logger smLogger = Logger.getLogger(FolderLockManager.class);

    private static final String MONITOR_LOCK_PREFIX = "monitorlock: ";

    private static final FolderLockManager smFolderLockManager = new FolderLockManager();

    /**
     * Keyed by the second-level folder that getFolderToLock returns, not by the path the caller
     * asked for. removeLocksFromTransaction drops an entry once its collection becomes empty.
     */
    private Map<FolderPath, Collection<FolderLock>> mLocksByFolderPath = new HashMap<>();
    private Map<FolderPath, MonitorLock> mMonitorLocksByFolderPath;
    /**
     * Caffeine-backed index holding at most 50000 transactions; an entry expires one hour after it
     * was last written. Expiry removes only this index, so those locks stay in mLocksByFolderPath
     * until deleteOlderLocks drops them after a day.
     */
    private Map<TransactionKey, Collection<FolderLock>> mLocksByTransaction = Caffeine.newBuilder().maximumSize(50000).expireAfterWrite(Duration.ofHours(1L)).<TransactionKey, Collection<FolderLock>>build().asMap();
    /**
     * Project id to the document folder ids passed to setLocksByProject. The mere presence of a
     * key means an operation is running for that project.
     */
    private Map<String, List> mLocksByProject;
    /**
     * Guarded by its own monitor rather than by this instance.
     */
    private Set<TransactionKey> mFinishedTransactionSet = new HashSet<>();

    public static FolderLockManager getInstance() {
        return smFolderLockManager;
    }

    private FolderLockManager() {
        mMonitorLocksByFolderPath = new HashMap<>();
        mLocksByProject = new HashMap<>();
    }

    /**
     * Returns the same MonitorLock for a path on every call until deleteMonitorLock removes it;
     * the next call then creates a new, independent lock. Callers lock and unlock it themselves.
     */
    public synchronized MonitorLock acquireMonitorLock(FolderPath folderPath) {
        MonitorLock lock = mMonitorLocksByFolderPath.get(folderPath);
        if (lock == null) {
            lock = new MonitorLock(folderPath);
            mMonitorLocksByFolderPath.put(folderPath, lock);
        }

        return lock;
    }

    public synchronized void deleteMonitorLock(FolderPath folderPath) {
        mMonitorLocksByFolderPath.remove(folderPath);
    }

    /**
     * Returns null, taking no lock, for the root folder and for first-level folders. Otherwise the
     * lock is placed on the second-level ancestor of the path.
     */
    public synchronized FolderLock createSharedLock(TransactionKey transactionKey, FolderPath folderPath) throws CannotLockFolderException {
        FolderPath folderToLock = getFolderToLock(folderPath);
        if (folderToLock == null) {
            return null;
        }

        // Passing false means only an exclusive lock owned by another transaction counts as a
        // conflict.
        if (folderHasLock(transactionKey, folderToLock, true)) {
            throw new CannotLockFolderException(folderPath);
        }
        FolderLock folderLock = new FolderLock(transactionKey, folderToLock, false /*exclusive*/, null, null);
        putLock(folderLock);
        return folderLock;
    }

    /**
     * Any lock owned by another transaction, shared or exclusive, blocks this request. The
     * username and action are stored with the lock.
     */
    public synchronized FolderLock createExclusiveLock(TransactionKey transactionKey, FolderPath folderPath, final String username, final String action) throws CannotLockFolderException {
        FolderPath folderToLock = getFolderToLock(folderPath);
        if (folderToLock == null) {
            return null; // Someone wants to lock the project root...
        }

        if (folderHasLock(transactionKey, folderToLock, false)) {
            throw new CannotLockFolderException(folderPath);
        }

        FolderLock folderLock = new FolderLock(transactionKey, folderToLock, true, username, action);
        putLock(folderLock);
        return folderLock;
    }

    /**
     * Uses the transaction index to find the folder entries to clean up. Does nothing if the
     * transaction is unknown or its entry has expired from the cache.
     */
    public synchronized void removeLocksFromTransaction(TransactionKey transactionKey) {
        // Remove locks with secondary mapping
        Collection<FolderLock> locks = mLocksByTransaction.get(transactionKey);
        if (locks != null) {
            Iterator<FolderLock> iterator = locks.iterator();
            while (iterator.hasNext()) {
                FolderLock folderLock = iterator.next();
                FolderPath folderPath = folderLock.getFolderPath();
                Collection<FolderLock> locksOnFolderPath = mLocksByFolderPath.get(folderPath);
                if (locksOnFolderPath != null) {
                    locksOnFolderPath.remove(folderLock);
                    if (locksOnFolderPath.size() == 0) {
                        mLocksByFolderPath.remove(folderPath);
                    }
                }
            }
            mLocksByTransaction.remove(transactionKey);
        }
    }

    /**
     * Notifies FolderLockingManager that a transaction has ended. The lock associated
     * with the specified transaction, if exists, can be later freed.
     *
     * @param transactionKey the key of the transaction which is finished
     */
    public void notifyTransactionEnd(TransactionKey transactionKey) {
        synchronized (mFinishedTransactionSet) {
            mFinishedTransactionSet.add(transactionKey);
        }
    }

    /**
     * Removes locks from collected finished transactions.
     */
    public void removeFinishedTransactionLocks() {
        // Holds the set's monitor while calling the synchronized removeLocksFromTransaction, so it
        // takes the set monitor first and then this instance. Keys are removed only after the loop
        // has finished.
        synchronized (mFinishedTransactionSet) {
            Set<TransactionKey> removedTransactionKeySet = new HashSet<>();
            Iterator<TransactionKey> iterator = mFinishedTransactionSet.iterator();
            while (iterator.hasNext()) {
                TransactionKey transactionKey = iterator.next();
                removeLocksFromTransaction(transactionKey);
                removedTransactionKeySet.add(transactionKey);
            }
            mFinishedTransactionSet.removeAll(removedTransactionKeySet);
        }
    }

    /**
     * Counts only locks still reachable through the transaction index, so transactions that have
     * expired from the cache are not included.
     */
    public int getFolderLockCount() {
        synchronized (this) {
            Set entrySet = mLocksByTransaction.entrySet();
            int lockCount = 0;
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Collection transactionLocks = (Collection) entry.getValue();
                lockCount += transactionLocks.size();
            }
            return lockCount;
        }
    }

    /**
     * For example, a folder with two locks maps to "2 active locks.\n" followed by one thread-info
     * line for each lock.
     */
    public synchronized Map getFolderLocks() {
        Map<String, String> folderLocks = new HashMap<>();
        Set entrySet = mLocksByFolderPath.entrySet();
        Iterator iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            FolderPath folderPath = (FolderPath) entry.getKey();
            Collection lockCollection = (Collection) entry.getValue();

            StringBuffer buffer = new StringBuffer();
            buffer.append(lockCollection.size()).append(" active locks.\n");

            Iterator lockIterator = lockCollection.iterator();
            while (lockIterator.hasNext()) {
                FolderLock folderLock = (FolderLock) lockIterator.next();
                buffer.append(folderLock.getLockingThreadInfo()).append("\n");
            }

            folderLocks.put(folderPath.getFolderPathString(), buffer.toString());
        }

        return folderLocks;
    }

    /**
     * Clears only the two folder-lock indexes. Monitor locks, project locks and the
     * finished-transaction set are kept.
     */
    public synchronized void deleteAllFolderlocks() {
        mLocksByTransaction.clear();
        mLocksByFolderPath.clear();
    }

    /**
     * For example, folder a/b/c/d under the root walks up to a/b: c/d's grandparent a/b is not the
     * root, a/b/c's grandparent a is not the root, and a/b's grandparent is the root, so the loop
     * stops. The path a/b itself is returned unchanged.
     */
    private FolderPath getFolderToLock(FolderPath folderPath) {
        // We don't lock the root folder or the first level folder
        if (folderPath.isRootFolder() || folderPath.getParentFolderPath().isRootFolder()) {
            return null;
        }

        while (!folderPath.getParentFolderPath().getParentFolderPath().isRootFolder()) {
            folderPath = folderPath.getParentFolderPath();
        }

        return folderPath;
    }

    /**
     * Conflicts are logged at error level, together with the owner and lock info of the blocking
     * lock.
     */
    private boolean folderHasLock(TransactionKey transactionKey, FolderPath folderPath, boolean exclusive) {
        FolderLock folderLock = folderLock(transactionKey, folderPath, exclusive);
        boolean retValue = folderLock != null;

        if (retValue) {
            smLogger.error("Checking lock for folder : " + folderPath + " & transaction : " + transactionKey.getGuid() +
                    ". CannotLockFolderException(Exclusive : " + exclusive + ") -  Existing lock transaction : " + folderLock.getTransactionKey().getGuid() +
                    " & lock info : " + folderLock.getLockInfo().toString()
            );
        }

        return retValue;
    }

    /**
     * @return If there is no conflicting lock, it returns null. Otherwise the
     * CannotLockFolderException is thrown by the calling method
     */
    public FolderLock folderLock(TransactionKey transactionKey, FolderPath folderPath, boolean exclusive) {
        // Removes older locks
        deleteOlderLocks(folderPath);

        // Locks
        Collection<FolderLock> locks = mLocksByFolderPath.get(folderPath);
        // This method does not synchronize itself; the create methods call it while holding the
        // instance monitor. Expired locks on the folder are purged before the scan.
        if (locks != null) {
            Iterator<FolderLock> iterator = locks.iterator();
            while (iterator.hasNext()) {
                FolderLock folderLock = iterator.next();

                // If there is a locks which belongs to some other transaction, and we want
                // to create an exclusive lock which can not co-exists other locks, or
                // there is a exclusive lock which belongs to some other transaction, and we want
                // to create something which will co-exists, return this lock
                if (!transactionKey.equals(folderLock.getTransactionKey())
                        && (!exclusive || folderLock.isExclusive())) {
                    // Returns the first conflicting lock it finds. A lock owned by the same
                    // transaction never conflicts. An exclusive request conflicts with any other
                    // lock, and a shared request conflicts only with an exclusive one.
                    return folderLock;
                }
            }
        }
        return null;
    }

    /**
     * Both indexes must always be updated together, because removal finds folder entries through
     * the transaction index.
     */
    private void putLock(FolderLock folderLock) {
        addLockToFolderPathMap(folderLock);
        addLockToTransactionMap(folderLock);
    }

    private void addLockToTransactionMap(FolderLock folderLock) {
        Collection<FolderLock> locksPlacedByTransaction = mLocksByTransaction.get(folderLock.getTransactionKey());
        if (locksPlacedByTransaction == null) {
            locksPlacedByTransaction = new ArrayList<FolderLock>();
            mLocksByTransaction.put(folderLock.getTransactionKey(), locksPlacedByTransaction);
        }
        locksPlacedByTransaction.add(folderLock);
    }

    private void addLockToFolderPathMap(FolderLock folderLock) {
        Collection<FolderLock> locksOnFolder = mLocksByFolderPath.get(folderLock.getFolderPath());
        if (locksOnFolder == null) {
            locksOnFolder = new ArrayList<FolderLock>();
            mLocksByFolderPath.put(folderLock.getFolderPath(), locksOnFolder);
        }
        locksOnFolder.add(folderLock);
    }

    /**
     * Adds debug logging with the folder path around lock and unlock; the locking behaviour is
     * unchanged. Other acquire methods such as tryLock are not logged.
     */
    public static class MonitorLock extends ReentrantLock {
        private static final long serialVersionUID = -489144077106771964L;

        private FolderPath mFolderPath;

        public MonitorLock(FolderPath folderPath) {
            mFolderPath = folderPath;
        }

        public void lock() {
            if (smLogger.isDebugEnabled()) {
                smLogger.debug(MONITOR_LOCK_PREFIX + "locking " + mFolderPath.getPathString());
            }

            super.lock();
        }

        public void unlock() {
            if (smLogger.isDebugEnabled()) {
                smLogger.debug(MONITOR_LOCK_PREFIX + "unlocking " + mFolderPath.getPathString());
            }

            super.unlock();
        }
    }

    /**
     * Allows only one registration per project until removeLocksByProject is called; a second call
     * throws. The given list is stored by reference.
     */
    public synchronized void setLocksByProject(List<String> docFolderIds, String projectId) {
        if (mLocksByProject.containsKey(projectId)) {
            throw new SfSystemException("Some document folder operation in progress. Please try again!");
        } else {
            mLocksByProject.put(projectId, docFolderIds);
        }
    }

    public synchronized void removeLocksByProject(String projectId) {
        mLocksByProject.remove(projectId);
    }

    /**
     * The offending locks are collected first and removed afterwards, so the collection is not
     * changed during iteration. Removing by transaction releases that transaction's locks on every
     * folder, and locks.remove also covers a transaction whose index entry has already expired.
     */
    private synchronized void deleteOlderLocks(FolderPath folderPath) {
        Collection<FolderLock> locks = mLocksByFolderPath.get(folderPath);

        List<FolderLock> olderLocks = new ArrayList<>();
        if (locks != null) {
            for (FolderLock fLock : locks) {
                int daysOlderLocks = DateUtil.calcDifferenceInDays(
                        true /*considersTime*/,
                        fLock.getLockInfo().getCreationDate(),
                        new Date());
                // A lock is treated as expired once DateUtil, counting time of day, reports one or
                // more days since its creation.
                if (daysOlderLocks >= 1) {
                    olderLocks.add(fLock);
                }
            }

            for (FolderLock lock : olderLocks) {
                removeLocksFromTransaction(lock.getTransactionKey());
                locks.remove(lock);
            }
        }
    }

    public synchronized boolean getLockByProject(String projectId) {
        return mLocksByProject.containsKey(projectId);
    }

    /**
     * Returns false when no operation is registered for the project.
     */
    public synchronized boolean isDocumentFolderLocked(String projectId, String docFolderId) {
        if (mLocksByProject.containsKey(projectId)) {
            return mLocksByProject.get(projectId).contains(docFolderId);
        }
        return false;
    }

    public synchronized boolean isAnyDocumentFolderLocked(String projectId, List<String> docFolderIds) {
        if (mLocksByProject.containsKey(projectId)) {
            List<String> foldersList = mLocksByProject.get(projectId);

            // For example, a registered list [f1, f2] queried with [f2, f3] yields true.
            return foldersList.stream().filter(element -> docFolderIds.contains(element)).findFirst().isPresent();

        }
        return false;
    }
}
