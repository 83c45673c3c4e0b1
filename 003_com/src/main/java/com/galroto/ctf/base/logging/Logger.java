/*
 * Each method passes its message through String.valueOf to the wrapped SLF4J logger, so null logs
 * as "null" and other objects as their toString(). getLogger makes a fresh wrapper on every call.
 */
package com.galroto.ctf.base.logging;

import java.util.function.Supplier;

import org.slf4j.LoggerFactory;

/**
 * The server's logger, one per class, writing through SLF4J; fatal is logged as error.
 */
public class Logger {
    private final org.slf4j.Logger mLogger;

    private Logger(Class<?> owner) {
        mLogger = LoggerFactory.getLogger(owner);
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger(owner);
    }

    public boolean isDebugEnabled() {
        return mLogger.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return mLogger.isInfoEnabled();
    }

    /**
     * String.valueOf runs before SLF4J checks the level, so toString is called even when debug is
     * off; the Supplier overload avoids that.
     */
    public void debug(Object message) {
        mLogger.debug(String.valueOf(message));
    }

    /** The message is made only when debug output is on. */
    public void debug(Supplier<String> message) {
        // The check keeps message.get() from running at all when debug is off.
        if (mLogger.isDebugEnabled()) {
            mLogger.debug(message.get());
        }
    }

    public void debug(Object message, Throwable t) {
        mLogger.debug(String.valueOf(message), t);
    }

    public void info(Object message) {
        mLogger.info(String.valueOf(message));
    }

    public void warn(Object message) {
        mLogger.warn(String.valueOf(message));
    }

    public void warn(Object message, Throwable t) {
        mLogger.warn(String.valueOf(message), t);
    }

    public void error(Object message) {
        mLogger.error(String.valueOf(message));
    }

    public void error(Object message, Throwable t) {
        mLogger.error(String.valueOf(message), t);
    }

    /**
     * The throwable is passed along, so its stack trace appears at error level.
     */
    public void fatal(Object message, Throwable t) {
        mLogger.error(String.valueOf(message), t);
    }
}
