/* Stand-in for the server's IntegrationService interface: only the members the code calls. */
package com.galroto.ctf.integration.service;

public interface IntegrationService {
}
