/* Stand-in for the server's PageService interface: only the members the code calls. */
package com.galroto.ctf.page.service;

public interface PageService {
}
