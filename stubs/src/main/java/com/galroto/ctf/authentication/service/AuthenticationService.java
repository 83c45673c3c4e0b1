/* Stand-in for the server's AuthenticationService interface: only the members the code calls. */
package com.galroto.ctf.authentication.service;

import com.jalvinex.sf.server.services.user.UserDO;

public interface AuthenticationService {
    UserDO getCurrentUser();
}
