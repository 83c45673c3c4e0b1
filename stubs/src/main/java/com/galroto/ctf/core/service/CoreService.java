/* Stand-in for the server's CoreService interface: only the members the code calls. */
package com.galroto.ctf.core.service;

import com.galroto.ctf.common.exceptions.InvalidUsernameException;
import com.galroto.ctf.common.exceptions.NoSuchObjectException;
import com.galroto.ctf.common.exceptions.ObjectAlreadyExistsException;
import com.jalvinex.sf.server.services.authentication.InvalidSessionKeyException;
import com.jalvinex.sf.server.services.core.NoActiveTransactionException;
import com.jalvinex.sf.server.types.FolderKey;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ProjectKey;
import com.jalvinex.sf.server.types.ProjectPath;
import com.jalvinex.sf.server.types.SessionKey;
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
    void createTransactionKey();
    void clearTransactionKey();
    void unsafeClearLocksByTx(String transactionId);
    Object getProjectData(ProjectKey project, UserSessionKey[] sessions) throws NoSuchObjectException;
    void setTransactionContext(SessionKey session) throws InvalidSessionKeyException;
    void setTransactionContext(String username);
    void clearTransactionContext();
    void checkAndSetTransactionContext(SessionKey session) throws InvalidSessionKeyException;
    void clearLocks() throws NoActiveTransactionException;
    void clearFinishedTransactionLocks() throws NoActiveTransactionException;
    Object getProjectHandle(ProjectKey project) throws NoSuchObjectException;
    Object getFolderHandle(FolderKey folder) throws NoSuchObjectException;
    boolean doesItemExist(ItemKey item);
}
