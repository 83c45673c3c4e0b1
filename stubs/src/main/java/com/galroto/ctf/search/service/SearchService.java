/* Stand-in for the server's SearchService interface: only the members the code calls. */
package com.galroto.ctf.search.service;

public interface SearchService {
}
