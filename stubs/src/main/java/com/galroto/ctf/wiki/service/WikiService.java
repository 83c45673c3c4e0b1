/* Stand-in for the server's WikiService interface: only the members the code calls. */
package com.galroto.ctf.wiki.service;

public interface WikiService {
}
