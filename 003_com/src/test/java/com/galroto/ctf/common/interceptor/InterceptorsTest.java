/*
 * Drives the license, session, server start-up, timing and profiling interceptors with hand-built
 * JDK proxies instead of a container. invocation fakes an InvocationContext that reports a chosen
 * bean method and parameters and runs a given Callable for any other call. recorder fakes
 * collaborators that log every call into the calls list, and the tests compare that list with the
 * order they expect. Because JUnit creates a new instance for each test method, calls starts empty
 * in every test.
 */
package com.galroto.ctf.common.interceptor;

import static com.jalvinex.sf.server.services.TestServices.inject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galroto.ctf.access.service.AccessControlServiceStandIn;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.annotation.RequiredLicenseTypes;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.common.server.types.LicenseType;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.ejb.EJBContext;
import javax.interceptor.InvocationContext;

import org.junit.Test;

public class InterceptorsTest {
    /**
     * Each entry is a method name followed by its argument count, or the bare name when the method
     * got no arguments.
     */
    final List<String> calls = new ArrayList<>();

    /**
     * LicensedBean carries the ALM_PRO requirement on the class, while Bean carries none, so only
     * LicensedBean's calls are subject to the license check.
     */
    @RequiredLicenseTypes(LicenseType.ALM_PRO)
    public static class LicensedBean {
        public String report() {
            return "report";
        }
    }

    public static class Bean {
        /**
         * report's UserSessionKey array is where the session test supplies its session;
         * unsafeReport has no parameters at all.
         */
        public String report(String name, UserSessionKey[] sessions) {
            return "report";
        }

        public String unsafeReport() {
            return "report";
        }
    }

    static InvocationContext invocation(Class<?> bean, String method, Object[] parameters, Callable<Object> call) {
        Method target = null;
        // Keeps the last public method with the given name, or null if none matches.
        for (Method declared : bean.getMethods()) {
            target = declared.getName().equals(method) ? declared : target;
        }
        // Copied into an effectively final local so the lambda below can capture it.
        Method invoked = target;
        // Every other InvocationContext method, proceed included, runs call, so its result or
        // exception is what the interceptor sees when it proceeds.
        return (InvocationContext) Proxy.newProxyInstance(InvocationContext.class.getClassLoader(), new Class<?>[] { InvocationContext.class },
                (proxy, m, args) -> m.getName().equals("getMethod") ? invoked : m.getName().equals("getParameters") ? parameters : call.call());
    }

    <T> T recorder(Class<T> type, Object answer) {
        // Methods returning primitive boolean get answer and all others get null, so a method
        // returning another primitive type would fail on the null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
            // args is null for a method with no parameters, which is why such calls are logged
            // with no count.
            calls.add(m.getName() + (args == null ? "" : args.length));
            return m.getReturnType() == boolean.class ? answer : null;
        }));
    }

    @Test
    public void aLicenceIsRefusedWhereTheBeanRequiresOne() throws Exception {
        LicenseInterceptor interceptor = inject(new LicenseInterceptor(), "accessControlService", new AccessControlServiceStandIn());
        assertThrows(PermissionDeniedException.class,
                () -> interceptor.validateLicense(invocation(LicensedBean.class, "report", new Object[0], () -> "report")));
        assertEquals("report", interceptor.validateLicense(invocation(Bean.class, "unsafeReport", new Object[0], () -> "report")));
    }

    @Test
    public void theSessionsTransactionIsSetAroundTheCallAndCleared() throws Exception {
        // This recorder answers true to the transaction context's boolean calls, so the session
        // check succeeds.
        SessionInterceptor interceptor = inject(new SessionInterceptor(), "transactionContext", recorder(ThreadTransactionContext.class, true));
        inject(interceptor, "context", recorder(EJBContext.class, null));
        Object[] parameters = { "x", new UserSessionKey[] { new UserSessionKey("session1") } };

        assertEquals("report", interceptor.checkAndSetTransactionContext(invocation(Bean.class, "report", parameters, () -> "report")));
        // A successful call checks and sets the context with one argument, then clears it, with no
        // rollback in between.
        assertEquals(List.of("checkAndSetTransactionContext1", "clearTransactionContext"), calls);
        calls.clear();
        assertThrows(IllegalStateException.class, () -> interceptor.checkAndSetTransactionContext(
                invocation(Bean.class, "report", parameters, () -> { throw new IllegalStateException(); })));
        // When proceed throws, setRollbackOnly on the EJB context comes between the check and the
        // clear, and the same exception type reaches the caller.
        assertEquals(List.of("checkAndSetTransactionContext1", "setRollbackOnly", "clearTransactionContext"), calls);
        calls.clear();
        interceptor.checkAndSetTransactionContext(invocation(Bean.class, "unsafeReport", new Object[0], () -> "report"));
        // Without parameters the check is made with no arguments, and the clear still follows.
        assertEquals(List.of("checkAndSetTransactionContext", "clearTransactionContext"), calls);

        // A recorder answering false makes the check fail, and with an empty session array the
        // interceptor throws SfSystemException.
        inject(interceptor, "transactionContext", recorder(ThreadTransactionContext.class, false));
        assertThrows(SfSystemException.class, () -> interceptor.checkAndSetTransactionContext(
                invocation(Bean.class, "report", new Object[] { "x", new UserSessionKey[0] }, () -> "report")));
    }

    @Test
    public void aServerCallGetsATransactionKeyWhenItHasNone() throws Exception {
        // Logs each CoreService call and returns true only once createTransactionKey has been
        // logged, so the first hasTransactionKey answers false and the second true.
        CoreService coreService = (CoreService) Proxy.newProxyInstance(CoreService.class.getClassLoader(), new Class<?>[] { CoreService.class },
                (proxy, m, args) -> calls.add(m.getName()) && calls.contains("createTransactionKey"));
        ServerStartUpSessionInterceptor interceptor = inject(new ServerStartUpSessionInterceptor(), "coreService", coreService);
        interceptor.setServerSessionContext(invocation(Bean.class, "report", new Object[0], () -> "report"));
        // The interceptor asks for a key, creates one because none exists, asks again, and clears
        // the key after the call.
        assertEquals(List.of("hasTransactionKey", "createTransactionKey", "hasTransactionKey", "clearTransactionKey"), calls);
    }

    @Test
    public void timingAndProfilingPassTheResultThrough() throws Exception {
        // Both interceptors must hand proceed's result back unchanged.
        assertEquals("report", new TimedInterceptor().profile(invocation(Bean.class, "report", new Object[0], () -> "report")));
        assertEquals("report", new ProfileInterceptor().profile(invocation(Bean.class, "report", new Object[0], () -> "report")));
    }
}
