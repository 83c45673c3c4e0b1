/* Stand-in for the server's SearchService interface: only the members the code calls. */
package com.galroto.ctf.search.service;

import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.jalvinex.sf.server.types.SearchOrFilterKey;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface SearchService {    void validate(SearchOrFilterKey key, UserSessionKey[] sessions) throws NoSuchObjectException;
}
