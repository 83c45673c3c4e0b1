/* Stand-in for the server's CoreService interface: only the members the code calls. */
package com.galroto.ctf.core.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.exceptions.ObjectAlreadyExistsException;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.TransactionKey;
import com.jalvinex.sf.server.types.UserSessionKey;
import java.util.List;

public interface CoreService {
    void verifyUniqueTitle(ProjectPath parent, String title) throws ObjectAlreadyExistsException;
    boolean hasTransactionKey();
    TransactionKey getTransactionKey();
    List getObjectTypePrefixList();
    FolderKey getFolderKey(FolderPath path, UserSessionKey[] sessions);
    Object getPreferenceValue(ObjectType type, String username, FolderKey folder, String name, UserSessionKey[] sessions) throws InvalidUsernameException;
}
