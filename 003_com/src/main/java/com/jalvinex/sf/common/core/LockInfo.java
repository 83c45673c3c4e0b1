/*
 * Records a lock holder, an action and an optional item key, and stamps the creation time when the
 * object is built. All fields are final.
 */
package com.jalvinex.sf.common.core;

import com.jalvinex.sf.server.types.ItemKey;

import java.io.Serializable;
import java.util.Date;

/**
 * Who holds a lock, for what action on which item, since when.
 */
public class LockInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mUsername;
    private final String mAction;
    private final ItemKey mItemKey;
    private final Date mCreationDate = new Date();

    public LockInfo(String username, String action, ItemKey itemKey) {
        mUsername = username;
        mAction = action;
        mItemKey = itemKey;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getAction() {
        return mAction;
    }

    public ItemKey getItemKey() {
        return mItemKey;
    }

    public Date getCreationDate() {
        // Returns a copy, so callers cannot change the stored creation time through the returned
        // Date.
        return (Date) mCreationDate.clone();
    }

    @Override
    public String toString() {
        // A null item key is left out: user u and action edit give u edit since, followed by the
        // date.
        return mUsername + " " + mAction + (mItemKey == null ? "" : " " + mItemKey) + " since " + mCreationDate;
    }
}
