/* Stand-in for the server's CustomEventHandlerService interface: only the members the code calls. */
package com.galroto.ctf.event.custom.service;

public interface CustomEventHandlerService {
}
