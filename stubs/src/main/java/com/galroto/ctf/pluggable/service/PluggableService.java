/* Stand-in for the server's PluggableService interface: only the members the code calls. */
package com.galroto.ctf.pluggable.service;

public interface PluggableService {
}
