/*
 * Measures how long each intercepted call takes in milliseconds and logs it at debug level.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.common.annotation.Timed;

import javax.annotation.Priority;
import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;

@Timed
@Interceptor
@Priority(2000)
public class TimedInterceptor {

	private static final Logger logger = Logger.getLogger(TimedInterceptor.class);

	@AroundInvoke
	public Object profile(final InvocationContext context) throws Exception {

		final long mStartTime = System.currentTimeMillis();
		// A thrown exception skips the timing log and propagates unchanged.
		final Object result = context.proceed();
		// E.g. a start of 1000 and an end of 1250 gives 250 milliseconds.
		final long elapsedTime = System.currentTimeMillis() - mStartTime;

        logger.debug(() -> "Execution time of method `" + context.getMethod() + "` is " + elapsedTime + " milliseconds.");

        return result;
	}
}
