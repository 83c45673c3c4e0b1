/* Stand-in for the server's CustomizationService interface: only the members the code calls. */
package com.galroto.ctf.customizations.service;

public interface CustomizationService {
}
