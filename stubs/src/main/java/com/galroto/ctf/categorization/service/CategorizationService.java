/* Stand-in for the server's CategorizationService interface: only the members the code calls. */
package com.galroto.ctf.categorization.service;

public interface CategorizationService {
}
