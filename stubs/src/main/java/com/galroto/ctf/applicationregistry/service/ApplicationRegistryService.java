/* Stand-in for the server's ApplicationRegistryService interface: only the members the code calls. */
package com.galroto.ctf.applicationregistry.service;

import com.jalvinex.sf.server.types.ObjectKey;

public interface ApplicationRegistryService {
    ObjectKey getObjectKey(String id);
}
