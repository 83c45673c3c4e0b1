/* Stand-in for the server's TeamService interface: only the members the code calls. */
package com.galroto.ctf.team.service;

import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.PermissionDeniedException;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface TeamService {    Object getTeamData(String id, UserSessionKey[] sessions) throws PermissionDeniedException, NoSuchObjectException;
}
