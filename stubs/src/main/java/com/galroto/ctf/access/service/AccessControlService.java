/* Stand-in for the server's AccessControlService interface: only the members the code calls. */
package com.galroto.ctf.access.service;

public interface AccessControlService {
}
