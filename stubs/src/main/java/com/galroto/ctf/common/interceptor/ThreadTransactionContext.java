/* Stand-in for the server's thread transaction context, which its container hands to SessionInterceptor. */
package com.galroto.ctf.common.interceptor;

import com.jalvinex.sf.server.types.UserSessionKey;

/**
 * The server's transaction of the current thread, which SessionInterceptor sets up around a call.
 */
public interface ThreadTransactionContext {

    /** @return true when this call opened the transaction, so it must also clear it */
    boolean checkAndSetTransactionContext();

    boolean checkAndSetTransactionContext(UserSessionKey sessionKey);

    boolean hasTransactionKey();

    void clearTransactionContext();
}
