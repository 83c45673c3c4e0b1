/* Stand-in for the server's RBACService interface: only the members the code calls. */
package com.galroto.ctf.rbac.service;

public interface RBACService {
}
