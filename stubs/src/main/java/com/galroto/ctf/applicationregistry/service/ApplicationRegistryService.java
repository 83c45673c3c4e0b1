/* Stand-in for the server's ApplicationRegistryService interface: only the members the code calls. */
package com.galroto.ctf.applicationregistry.service;

import com.jalvinex.sf.server.services.application.ApplicationManagerIF;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.ObjectType;
import com.jalvinex.sf.server.types.ObjectTypeKey;

public interface ApplicationRegistryService {
    ObjectKey getObjectKey(String id);
    ObjectType getObjectTypeFromKey(ObjectTypeKey key);
    ApplicationManagerIF getApplicationManager(String applicationName);
}
