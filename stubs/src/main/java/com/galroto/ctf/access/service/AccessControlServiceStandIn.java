/*
 * Stand-in for the server's access control service: no licence server stands behind it, so it
 * refuses every licence, and with no roles behind it, every permission.
 */
package com.galroto.ctf.access.service;

import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.UserSessionKey;

import java.util.Set;

public class AccessControlServiceStandIn implements AccessControlService {
    @Override
    public boolean hasRequiredLicense(Set<LicenseType> licenses, UserSessionKey... sessions) {
        return false;
    }

    @Override
    public boolean hasPermission(String username, ProjectPath path, Operation operation, ObjectKey object, UserSessionKey[] sessions) {
        return false;
    }
}
