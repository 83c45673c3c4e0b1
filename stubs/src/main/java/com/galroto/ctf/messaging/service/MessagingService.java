/* Stand-in for the server's MessagingService interface: only the members the code calls. */
package com.galroto.ctf.messaging.service;

public interface MessagingService {
}
