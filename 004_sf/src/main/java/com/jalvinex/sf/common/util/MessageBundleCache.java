/*
 * Holds one process-wide, thread-safe map from configuration name to a loaded bundle, reached only
 * through getInstance.
 */
package com.jalvinex.sf.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message bundles loaded so far, by their configuration name.
 */
public class MessageBundleCache {
    private static final MessageBundleCache INSTANCE = new MessageBundleCache();

    private final Map<String, Object> mBundles = new ConcurrentHashMap<>();

    public static MessageBundleCache getInstance() {
        return INSTANCE;
    }

    public void addBundle(String config, Object bundle) {
        // A later bundle under the same name replaces the earlier one; ConcurrentHashMap rejects a
        // null name or bundle with NullPointerException.
        mBundles.put(config, bundle);
    }

    public Object getBundle(String config) {
        return mBundles.get(config);
    }
}
