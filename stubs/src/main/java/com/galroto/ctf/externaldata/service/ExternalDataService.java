/* Stand-in for the server's ExternalDataService interface: only the members the code calls. */
package com.galroto.ctf.externaldata.service;

import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.jalvinex.sf.server.types.BuildDataKey;
import com.jalvinex.sf.server.types.CustomDataKey;
import com.jalvinex.sf.server.types.UserSessionKey;
import com.jalvinex.sf.server.types.WorkItemDataKey;

public interface ExternalDataService {    Object getBuildDataById(BuildDataKey key, UserSessionKey[] sessions) throws NoSuchObjectException;
    Object getWorkItemDataById(WorkItemDataKey key, UserSessionKey[] sessions) throws NoSuchObjectException;
    Object getCustomDataById(CustomDataKey key, UserSessionKey[] sessions) throws NoSuchObjectException;
}
