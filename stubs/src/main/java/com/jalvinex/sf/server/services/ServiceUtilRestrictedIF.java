/* Stand-in for the server's restricted service lookup: the application registry through ServiceUtil. */
package com.jalvinex.sf.server.services;

import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;

public class ServiceUtilRestrictedIF {
    public static ApplicationRegistryService getAppRegistryService() {
        return ServiceUtil.getApplicationRegistryService();
    }
}
