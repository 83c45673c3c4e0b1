/* Stand-in for the server's AppConfigurationService interface: only the members the code calls. */
package com.galroto.ctf.configuration.service;

public interface AppConfigurationService {
}
