/* Stand-in for the server's UserVaultService interface: only the members the code calls. */
package com.galroto.ctf.uservault.service;

public interface UserVaultService {
}
