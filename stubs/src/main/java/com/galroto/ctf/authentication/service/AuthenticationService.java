/* Stand-in for the server's AuthenticationService interface: only the members the code calls. */
package com.galroto.ctf.authentication.service;

import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.SessionKey;

public interface AuthenticationService {
    UserDO getCurrentUser();
    boolean isLoggedIn();
    UserDO getCurrentUserData(boolean refresh);
    UserDO getCreatedByUser();
    User getCreatedByUserDataPOJO();
    SessionKey getCurrentSessionKey();
    void setCurrentUserPOJO(User user);
}
