/* Stand-in for the server's RegistryService interface: only the members the code calls. */
package com.galroto.ctf.registry.service;

public interface RegistryService {
}
