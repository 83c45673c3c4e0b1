/* Stand-in for the server's ServerStateService interface: only the members the code calls. */
package com.galroto.ctf.cluster;

public interface ServerStateService {
}
