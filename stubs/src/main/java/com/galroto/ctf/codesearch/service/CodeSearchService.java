/* Stand-in for the server's CodeSearchService interface: only the members the code calls. */
package com.galroto.ctf.codesearch.service;

public interface CodeSearchService {
}
