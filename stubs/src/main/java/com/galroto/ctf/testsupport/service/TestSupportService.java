/* Stand-in for the server's TestSupportService interface: only the members the code calls. */
package com.galroto.ctf.testsupport.service;

public interface TestSupportService {
}
