/*
 * Immutable record of a folder lock: the owning transaction, the folder, shared or exclusive mode,
 * who took it and why, and a text naming the thread that built it.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import com.jalvinex.sf.common.core.LockInfo;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.TransactionKey;

/**
 * A shared or exclusive lock a transaction holds on a folder, taken by a thread.
 */
public class FolderLock {

    private final TransactionKey mTransactionKey;
    private final FolderPath mFolderPath;
    private final boolean mExclusive;
    private final LockInfo mLockInfo;
    private final String mLockingThreadInfo;

    public FolderLock(TransactionKey transactionKey, FolderPath folderPath, boolean exclusive, String username, String action) {
        mTransactionKey = transactionKey;
        mFolderPath = folderPath;
        mExclusive = exclusive;
        // There is no item key because the lock is on a folder. LockInfo stamps the creation time
        // now.
        mLockInfo = new LockInfo(username, action, null);
        // Captured at construction from the current thread. Thread w1 taking an exclusive lock
        // gives: w1 exclusive lock of, then the transaction GUID, on, then the folder path. A null
        // transaction key throws here.
        mLockingThreadInfo = Thread.currentThread().getName() + " " + (exclusive ? "exclusive" : "shared") + " lock of "
                + transactionKey.getGuid() + " on " + folderPath;
    }

    public TransactionKey getTransactionKey() {
        return mTransactionKey;
    }

    public FolderPath getFolderPath() {
        return mFolderPath;
    }

    public boolean isExclusive() {
        return mExclusive;
    }

    public LockInfo getLockInfo() {
        return mLockInfo;
    }

    public String getLockingThreadInfo() {
        return mLockingThreadInfo;
    }
}
