/*
 * Unchecked, so callers need not declare it. It keeps the blocking lock's LockInfo for the caller.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import com.jalvinex.sf.common.core.LockInfo;

/**
 * Another transaction's lock on the item stands in the way of the operation.
 */
public class ItemLockException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final LockInfo mLockInfo;

    public ItemLockException(String operation, LockInfo lockInfo) {
        // Operation delete gives: cannot delete item, locked by, followed by the LockInfo text.
        super("cannot " + operation + " item, locked by " + lockInfo);
        mLockInfo = lockInfo;
    }

    public LockInfo getLockInfo() {
        return mLockInfo;
    }
}
