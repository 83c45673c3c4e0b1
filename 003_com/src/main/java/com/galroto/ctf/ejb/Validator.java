/*
 * Offers guard checks that callers run before an operation, each throwing rather than returning
 * false when the check fails. It covers the caller's license, whether a project id exists, and
 * whether the current user is logged in, delegating to the injected access control, core and
 * authentication services. It is a dependent-scoped bean under the GenericValidator qualifier, so
 * injection points must use that qualifier to get it.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.exceptions.InvalidProjectException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.ejb.annotation.GenericValidator;
import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
@GenericValidator
public class Validator {

    @Inject
    protected CoreService coreService;

    @Inject
    protected AuthenticationService authenticationService;

    @Inject
    protected AccessControlService accessControlService;

    /**
     * Verify the user has an ALM Essentials or ALM Pro license
     */
    public void verifyUserLicense() {
        // Check license for user
        Set<LicenseType> requiredLicenses = new HashSet<>(Arrays.asList(new LicenseType[] {LicenseType.ALM_ESSENTIALS,
                LicenseType.ALM_PRO}));
        // The license set is built on every call and passed with an empty session-key array;
        // failure surfaces as an unchecked SfSystemException.
        if (!this.accessControlService.hasRequiredLicense(requiredLicenses, new UserSessionKey[] {})) {
            throw new SfSystemException("User does not have permission to perform this action");
        }
    }

    /**
     * The project data is fetched only to prove the project exists and is then discarded; only
     * NoSuchObjectException becomes InvalidProjectException, and any other exception from
     * getProjectData propagates unchanged.
     */
    public void validateProject(String projectId) throws InvalidProjectException {
        try {
            coreService.getProjectData(new ProjectKey(projectId), new UserSessionKey[] {});
        } catch (NoSuchObjectException e) {
            throw new InvalidProjectException();
        }
    }

    /**
     * Despite its name this returns nothing; a logged-out caller is reported solely through the
     * checked PermissionDeniedException.
     */
    public void isLoggedIn() throws PermissionDeniedException {
        if (!authenticationService.isLoggedIn()) {
            throw new PermissionDeniedException("User need to be logged in");
        }
    }
}
