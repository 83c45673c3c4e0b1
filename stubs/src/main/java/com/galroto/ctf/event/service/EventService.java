/* Stand-in for the server's EventService interface: only the members the code calls. */
package com.galroto.ctf.event.service;

public interface EventService {
}
