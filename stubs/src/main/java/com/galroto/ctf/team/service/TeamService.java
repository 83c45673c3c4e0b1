/* Stand-in for the server's TeamService interface: only the members the code calls. */
package com.galroto.ctf.team.service;

public interface TeamService {
}
