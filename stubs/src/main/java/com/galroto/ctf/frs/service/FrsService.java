/* Stand-in for the server's FrsService interface: only the members the code calls. */
package com.galroto.ctf.frs.service;

public interface FrsService {
}
