/* Stand-in for the server's ScmService interface: only the members the code calls. */
package com.galroto.ctf.scm.service;

public interface ScmService {
}
