/* Stand-in for the server's Event2Service interface: only the members the code calls. */
package com.galroto.ctf.event2.service;

public interface Event2Service {
}
