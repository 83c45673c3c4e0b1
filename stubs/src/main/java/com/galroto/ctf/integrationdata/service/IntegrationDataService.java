/* Stand-in for the server's IntegrationDataService interface: only the members the code calls. */
package com.galroto.ctf.integrationdata.service;

public interface IntegrationDataService {
}
