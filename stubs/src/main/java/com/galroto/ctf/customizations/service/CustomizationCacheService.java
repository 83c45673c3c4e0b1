/* Stand-in for the server's CustomizationCacheService interface: only the members the code calls. */
package com.galroto.ctf.customizations.service;

public interface CustomizationCacheService {
}
