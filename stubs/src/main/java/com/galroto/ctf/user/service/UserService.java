/* Stand-in for the server's UserService interface: only the members the code calls. */
package com.galroto.ctf.user.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface UserService {
    String getUsername(String userId) throws NoSuchObjectException;
    User getUserPOJOUsingCache(String username, UserSessionKey[] sessions) throws InvalidUsernameException;
}
