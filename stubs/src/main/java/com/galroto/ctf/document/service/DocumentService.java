/* Stand-in for the server's DocumentService interface: only the members the code calls. */
package com.galroto.ctf.document.service;

public interface DocumentService {
}
