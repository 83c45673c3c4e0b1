package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;

import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * Interceptor for server start up. Creates a new transaction key if none is active and clears it at the end of the
 * intercepted call.
 */
public class ServerStartUpSessionInterceptor {

	@Inject
	private CoreService coreService;

	private static final Logger logger = Logger.getLogger(ServerStartUpSessionInterceptor.class);

	@AroundInvoke
	public Object setServerSessionContext(final InvocationContext ic) throws Exception {

		// Tracks ownership so that only a key created here is cleared. A key set up by an outer
		// caller survives this call.
		boolean createdNewTransaction = false;

		if (!coreService.hasTransactionKey()) {
			coreService.createTransactionKey();
			createdNewTransaction = true;
		}

		try {
			return ic.proceed();
		} finally {
			// Checked again because the intercepted call may already have cleared the key.
			if (createdNewTransaction && coreService.hasTransactionKey()) {
				coreService.clearTransactionKey();
			}
		}

	}
}
