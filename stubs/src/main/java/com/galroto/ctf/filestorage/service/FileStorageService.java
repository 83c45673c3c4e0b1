/* Stand-in for the server's FileStorageService interface: only the members the code calls. */
package com.galroto.ctf.filestorage.service;

public interface FileStorageService {
}
