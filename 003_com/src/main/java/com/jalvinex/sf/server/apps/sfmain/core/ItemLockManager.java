package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.jalvinex.sf.common.core.LockInfo;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.TransactionKey;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton where each item is locked by at most one transaction. Locks are indexed by item and by
 * owning transaction.
 */
public class ItemLockManager {

    private static final Logger smLogger = Logger.getLogger(ItemLockManager.class);

    private static ItemLockManager smItemLockManager = new ItemLockManager();

    // period of time these locks survive after being written
    private static final int LINGER_MINUTES = 10;


    /**
     * Item entries vanish 10 minutes after being written, or earlier once 50,000 are held. After
     * that, another transaction can lock the item even though the old owner's set in
     * mTransactionKeyToItemLockMap still lists it.
     */
    private Map<ItemKey, ItemLock> mItemKeyToItemLockMap =
            Caffeine.newBuilder().maximumSize(50000).expireAfterWrite(Duration.ofMinutes(LINGER_MINUTES)).<ItemKey, ItemLock>build().asMap();
    private Map<TransactionKey, Set<ItemLock>> mTransactionKeyToItemLockMap = new ConcurrentHashMap<>();
    private Set<TransactionKey> mFinishedTransactionSet = new HashSet<TransactionKey>();
    private Set<TransactionKey> mIgnoreTransactionSet = new HashSet<TransactionKey>();

    private ItemLockManager() {
    }

    public static ItemLockManager getInstance() {
        return smItemLockManager;
    }

    private TransactionKey verifyTransactionExists() {
        CoreService coreService = ServiceUtil.getCoreService();
        if (coreService.hasTransactionKey()) {
            return coreService.getTransactionKey();
        }
        throw new SfSystemException("No transaction found");
    }

    public synchronized ItemLock createLock(ItemKey id, String lockInfoAction) {
        // Throws SfSystemException when no transaction is bound.
        TransactionKey transactionKey = verifyTransactionExists();
        AuthenticationService authService =
                ServiceUtil.getAuthenticationService();
        UserDO user = authService.getCurrentUser();
        LockInfo lockInfo = new LockInfo(user.getUsername(), lockInfoAction, id);

        return createLockInternal(id, transactionKey, lockInfo);
    }

    public synchronized void createLocks(Collection ids, String lockInfoAction) {
        TransactionKey transactionKey = verifyTransactionExists();
        AuthenticationService authService =
                ServiceUtil.getAuthenticationService();
        UserDO user = authService.getCurrentUser();

        // On a conflict, every lock held by this transaction is released, including locks taken by
        // earlier calls, and the exception is rethrown.
        try {
            Iterator it = ids.iterator();
            while (it.hasNext()) {
                ItemKey itemKey = (ItemKey) it.next();
                LockInfo lockInfo = new LockInfo(user.getUsername(), lockInfoAction, itemKey);
                createLockInternal(itemKey, transactionKey, lockInfo);
            }
        } catch (ItemLockException e) {
            // Remove old locks from this transaction, to leave items from recent
            // transaction unlocked
            this.removeLocksFromTransaction(transactionKey);

            throw e;
        }
    }

    /**
     * Only called from synchronized methods, so that only one lock is either
     * created or a reference to an existing one is returned.
     *
     * @param id             The item to attempt locking on.
     * @param transactionKey The transaction that will own the lock.
     * @param lockInfo       LockInfo object.
     * @return The ItemLock that was created (or a reference to an existing one
     * if the ItemLock has already been created).
     * @throws ItemLockException If another transaction has already locked this ItemKey
     */
    private ItemLock createLockInternal(ItemKey id, TransactionKey transactionKey, LockInfo lockInfo) {
        ItemLock existingItemLock = getItemLock(id);
        if (existingItemLock != null) {
            // A repeated request from the owning transaction returns the existing lock unchanged;
            // the new lockInfo is ignored.
            if (existingItemLock.getTransactionKey().equals(transactionKey)) {
                return existingItemLock;
            } else {
                smLogger.error("ItemLockException for item : " + id.getGuid() + " & transaction : " + transactionKey.getGuid() +
                        " because of existing transaction " + existingItemLock.getTransactionKey().getGuid());
                throw new ItemLockException("lock", existingItemLock.getLockInfo());
            }
        }

        ItemLock newLock = new ItemLock(id, transactionKey, lockInfo);
        mItemKeyToItemLockMap.put(id, newLock);
        // Add key to this transactions map
        Set<ItemLock> locks = mTransactionKeyToItemLockMap.get(transactionKey);
        if (locks == null) {
            locks = new HashSet<ItemLock>();
            mTransactionKeyToItemLockMap.put(transactionKey, locks);
        }

        locks.add(newLock);
        return newLock;
    }

    private boolean isLocked(ItemKey id) {
        return mItemKeyToItemLockMap.containsKey(id);
    }

    public LockInfo getLockInfo(ItemKey id) {
        if (isLocked(id)) {
            ItemLock lockedItem = getItemLock(id);
            // the entry may expire between the two lookups
            return lockedItem == null ? null : lockedItem.getLockInfo();
        }
        return null;
    }

    private ItemLock getItemLock(ItemKey id) {
        return mItemKeyToItemLockMap.get(id);
    }

    public synchronized void forceRemoveLock(ItemKey itemKey) {
        ItemLock itemLock = mItemKeyToItemLockMap.remove(itemKey);
        if (itemLock != null) {
            Set<ItemLock> locks = mTransactionKeyToItemLockMap.get(itemLock.getTransactionKey());
            locks.remove(itemLock);
            // Empty per-transaction sets are removed, so the map only holds transactions that
            // still own locks.
            if (locks.size() == 0) {
                mTransactionKeyToItemLockMap.remove(itemLock.getTransactionKey());
            }
        }
    }

    public synchronized void forceRemoveAllLocks() {
        // The maps and sets are replaced with new instances rather than cleared.
        mTransactionKeyToItemLockMap = new ConcurrentHashMap<>();
        mItemKeyToItemLockMap = Caffeine.newBuilder().maximumSize(50000).expireAfterWrite(Duration.ofMinutes(LINGER_MINUTES)).<ItemKey, ItemLock>build().asMap();
        mFinishedTransactionSet = new HashSet<TransactionKey>();
        mIgnoreTransactionSet = new HashSet<TransactionKey>();
    }

    /**
     * Notifies ItemLockManager that a transaction has ended. The lock associated
     * with the specified transaction, if exists, can be later freed.
     *
     * @param transactionKey the key of the transaction which is finished
     */
    public synchronized void notifyTransactionEnd(TransactionKey transactionKey) {
        // A key marked by addToIgnore is skipped once: this notification consumes the mark, and
        // its locks are not queued for removal.
        if (!mIgnoreTransactionSet.remove(transactionKey)) {
            mFinishedTransactionSet.add(transactionKey);
        }
    }

    public synchronized void addToIgnore(TransactionKey transactionKey) {
        mIgnoreTransactionSet.add(transactionKey);
    }

    /**
     * Removes locks from collected finished transactions.
     */
    public synchronized void removeFinishedTransactionLocks() {
        Iterator<TransactionKey> iterator = mFinishedTransactionSet.iterator();
        while (iterator.hasNext()) {
            TransactionKey transactionKey = iterator.next();
            removeLocksFromTransaction(transactionKey);
            // Removing through the iterator avoids ConcurrentModificationException on the set
            // being iterated.
            iterator.remove();
        }
    }

    private synchronized void removeLocksFromTransaction(TransactionKey transactionKey) {
        // Remove locks with secondary mapping
        Collection<ItemLock> locks = mTransactionKeyToItemLockMap.remove(transactionKey);
        if (locks != null) {
            Iterator<ItemLock> iterator = locks.iterator();
            while (iterator.hasNext()) {
                ItemLock itemLock = iterator.next();
                // only while the item is still this transaction's: an expired entry may have been
                // locked again by another one
                mItemKeyToItemLockMap.remove(itemLock.getItemKey(), itemLock);
            }
        }
    }

    public List<ItemLock> retrieveAllLocks() {
        // Returns a copy, so later lock changes do not alter the returned list.
        return new ArrayList<ItemLock>(mItemKeyToItemLockMap.values());
    }

}
