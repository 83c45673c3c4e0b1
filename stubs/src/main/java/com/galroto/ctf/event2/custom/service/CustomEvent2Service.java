/* Stand-in for the server's CustomEvent2Service interface: only the members the code calls. */
package com.galroto.ctf.event2.custom.service;

public interface CustomEvent2Service {
}
