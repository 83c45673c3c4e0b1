/* Stand-in for the server's ExternalDataService interface: only the members the code calls. */
package com.galroto.ctf.externaldata.service;

public interface ExternalDataService {
}
