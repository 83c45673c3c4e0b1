/* Stand-in for the server's FolderLayoutService interface: only the members the code calls. */
package com.galroto.ctf.field.service;

public interface FolderLayoutService {
}
