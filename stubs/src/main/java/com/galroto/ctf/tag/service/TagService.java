/* Stand-in for the server's TagService interface: only the members the code calls. */
package com.galroto.ctf.tag.service;

public interface TagService {
}
