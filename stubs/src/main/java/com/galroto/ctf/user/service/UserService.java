/* Stand-in for the server's UserService interface: only the members the code calls. */
package com.galroto.ctf.user.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.server.user.domain.User;
import com.jalvinex.sf.server.types.UserSessionKey;
import java.util.List;

public interface UserService {
    String getUsername(String userId) throws NoSuchObjectException;
    User getUserPOJOUsingCache(String username, UserSessionKey[] sessions) throws InvalidUsernameException;
    List listUsersByAnyEmail(String email, UserSessionKey[] sessions);
    User getNobodyUser(UserSessionKey[] sessions);
    Iterable<User> loadNextBatch(PaginationDetail<Field, User> detail, UserSessionKey session);
    int count(PaginationDetail<Field, User> detail, UserSessionKey session);
}
