/*
 * Immutable link between an item key, the transaction holding the lock, and the LockInfo that says
 * who, for what action and since when. No field is checked for null.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import com.jalvinex.sf.common.core.LockInfo;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.TransactionKey;

/**
 * A lock a transaction holds on an item.
 */
public class ItemLock {

    private final ItemKey mItemKey;
    private final TransactionKey mTransactionKey;
    private final LockInfo mLockInfo;

    public ItemLock(ItemKey itemKey, TransactionKey transactionKey, LockInfo lockInfo) {
        mItemKey = itemKey;
        mTransactionKey = transactionKey;
        mLockInfo = lockInfo;
    }

    public ItemKey getItemKey() {
        return mItemKey;
    }

    public TransactionKey getTransactionKey() {
        return mTransactionKey;
    }

    public LockInfo getLockInfo() {
        return mLockInfo;
    }
}
