package com.galroto.ctf.ejb;

import static com.jalvinex.sf.server.services.TestServices.inject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galroto.ctf.access.service.AccessControlServiceStandIn;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidProjectException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.server.services.TestServices;
import com.jalvinex.sf.server.types.ProjectKey;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.Status;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void projectsLicencesAndLoginsAreChecked() throws Exception {
        CoreService coreService = TestServices.register(CoreService.class, (method, args) -> {
            // Every call's first argument is taken as a ProjectKey; only proj1001 exists, and any
            // other guid throws NoSuchObjectException.
            if (!"proj1001".equals(((ProjectKey) args[0]).getGuid())) {
                throw new NoSuchObjectException("no project");
            }
            return null;
        });
        Validator validator = inject(new Validator(), "coreService", coreService);
        inject(validator, "accessControlService", new AccessControlServiceStandIn());
        inject(validator, "authenticationService", TestServices.register(AuthenticationService.class, (method, args) -> false));

        validator.validateProject("proj1001");
        assertThrows(InvalidProjectException.class, () -> validator.validateProject("proj9999"));
        assertThrows(SfSystemException.class, validator::verifyUserLicense);
        assertThrows(PermissionDeniedException.class, validator::isLoggedIn);
    }

    @Test
    public void locksOfATransactionAreClearedWhenItCompletes() throws Exception {
        List<Object> cleared = new ArrayList<>();
        JTASynchronizationProvider provider = inject(new JTASynchronizationProvider(), "coreService",
                TestServices.register(CoreService.class, (method, args) -> cleared.add(args[0])));
        provider.getSynchronization("trans1001").afterCompletion(Status.STATUS_COMMITTED);
        inject(provider, "coreService", TestServices.register(CoreService.class, (method, args) -> {
            throw new IllegalStateException("locks gone");
        }));
        provider.getSynchronization("trans1002").afterCompletion(Status.STATUS_ROLLEDBACK);
        assertEquals(List.of("trans1001"), cleared);
    }
}
