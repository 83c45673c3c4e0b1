/* Stand-in for the server's StoredMessageService interface: only the members the code calls. */
package com.galroto.ctf.storedmessage.service;

public interface StoredMessageService {
}
