/* Stand-in for the server's configuration helper bean: hands out the configuration store's configuration. */
package com.galroto.ctf.configuration.service;

import com.jalvinex.sf.common.configuration.SfConfiguration;
import com.jalvinex.sf.server.services.configuration.ConfigurationDO;

public class ConfigurationHelperBean {
    public ConfigurationDO getConfiguration() {
        return SfConfiguration.getConfiguration();
    }
}
