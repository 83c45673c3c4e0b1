/* Stand-in for the server's AccessControlService interface: only the members the code calls. */
package com.galroto.ctf.access.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.jalvinex.sf.common.access.rbac.Operation;
import com.jalvinex.sf.common.util.LicenseType;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.UserSessionKey;
import java.util.Set;

public interface AccessControlService {    boolean hasRequiredLicense(Set<LicenseType> licenses, UserSessionKey... sessions);
    boolean hasPermission(String username, ProjectPath path, Operation operation, ObjectKey object, UserSessionKey[] sessions) throws InvalidUsernameException;
}
