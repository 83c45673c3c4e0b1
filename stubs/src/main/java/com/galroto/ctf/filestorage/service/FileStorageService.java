/* Stand-in for the server's FileStorageService interface: only the members the code calls. */
package com.galroto.ctf.filestorage.service;

import com.jalvinex.sf.common.filestorage.RawFileStorage;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface FileStorageService {    RawFileStorage getRawFileStorage(UserSessionKey[] sessions);
}
