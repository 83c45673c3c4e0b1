/* Stand-in for the server's SimbelService interface: only the members the code calls. */
package com.galroto.ctf.simbel.service;

public interface SimbelService {
}
