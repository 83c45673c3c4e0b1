/*
 * Logs at debug level the wall-clock time of each intercepted call, plus heap memory in use just
 * before and just after it.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.logging.Logger;

import java.io.Serializable;

import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;

@Profiled
@Interceptor
public class ProfileInterceptor implements Serializable {

    private static final long serialVersionUID = 1259842248652369346L;
    private static final Logger smLogger = Logger.getLogger(ProfileInterceptor.class);

    @AroundInvoke
    public Object profile(final InvocationContext context) throws Exception {

        final long mStartTime = System.currentTimeMillis();

        final long startingAllocatedMemory = Runtime.getRuntime().totalMemory();
        // Used memory is total heap minus free heap; e.g. 512 MB allocated with 200 MB free gives
        // 312 MB in use. Both readings are snapshots, so garbage collection during the call can
        // make the ending figure lower.
        final long startingMemoryUse = (startingAllocatedMemory) - Runtime.getRuntime().freeMemory();
        // If proceed throws, nothing is logged and the exception passes straight through.
        final Object result = context.proceed();
        final long endingAllocatedMemory = Runtime.getRuntime().totalMemory();
        final long endingMemoryUse = (endingAllocatedMemory) - Runtime.getRuntime().freeMemory();

        final long elapsedTime = System.currentTimeMillis() - mStartTime;

        smLogger.debug("Profiled Method: " + context.getMethod().toString() + ". Elapsed time : "
                + elapsedTime + " ms" + " and Used Memory at starting : " + startingMemoryUse + " bytes"
                 + " and at ending : " + endingMemoryUse + " bytes.");

        return result;
    }
}
