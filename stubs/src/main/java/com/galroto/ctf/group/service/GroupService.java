/* Stand-in for the server's GroupService interface: only the members the code calls. */
package com.galroto.ctf.group.service;

public interface GroupService {
}
