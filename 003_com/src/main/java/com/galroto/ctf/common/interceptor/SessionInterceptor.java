package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.server.types.UserSessionKey;

import javax.annotation.Resource;
import javax.ejb.EJBContext;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class SessionInterceptor {
	private static final Logger logger = Logger.getLogger(SessionInterceptor.class);

	@Inject
	private ThreadTransactionContext transactionContext;

	@Resource
	private EJBContext context;

	@AroundInvoke
	public Object checkAndSetTransactionContext(final InvocationContext ic) throws Exception {

		boolean transactionContextSet = false;
		final String methodName = ic.getMethod().getName();

		// Methods whose names start with "unsafe" never look for a UserSessionKey argument and use
		// the parameterless context check instead.
		if (methodName.startsWith("unsafe")) {

			transactionContextSet = transactionContext.checkAndSetTransactionContext();
		} else {

			final Object[] parameters = ic.getParameters();
			final Class<?>[] parameterTypes = ic.getMethod().getParameterTypes();

			UserSessionKey[] userSessionKeyParams = null;
			// If the UserSessionKey is specified as the last parameter of the
			// method use it.
			if (parameterTypes.length >= 1
					&& parameterTypes[parameterTypes.length - 1].equals(UserSessionKey[].class)) {
				userSessionKeyParams = (UserSessionKey[]) parameters[parameters.length - 1];
			}

			// if the UserSessionKey is provided as method parameter then set the
			// transaction context for the given UserSessionKey
			if (userSessionKeyParams != null && userSessionKeyParams.length == 1) {
				transactionContextSet = transactionContext.checkAndSetTransactionContext(userSessionKeyParams[0]);
			}
			// if the UserSessionKey is not provided as parameter then an active
			// transaction must exist
			else if (!transactionContext.hasTransactionKey()) {
				throw new SfSystemException("No active transaction found and the method '" + methodName
						+ "' requires a valid UserSessionKey to start new transaction.");
			}
		}

		try {
			return ic.proceed();
		} catch (Exception e) {
			logger.debug("EJB method '" + methodName + "' failed: " + e.getMessage(), e);

			// Rollback and cleanup apply only when this interceptor set the context. A nested call
			// leaves the outer transaction to whoever set it up.
			if (transactionContextSet) {
				context.setRollbackOnly();
				logger.debug("Marks the current transaction to rollback because of a failure.");
			}
			throw e;
		} finally {
			// Runs on success as well as failure, so a context set here never outlives the call.
			if (transactionContextSet) {
				transactionContext.clearTransactionContext();
			}
		}
	}
}
