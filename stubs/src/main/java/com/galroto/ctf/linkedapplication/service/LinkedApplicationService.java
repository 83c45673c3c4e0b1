/* Stand-in for the server's LinkedApplicationService interface: only the members the code calls. */
package com.galroto.ctf.linkedapplication.service;

public interface LinkedApplicationService {
}
