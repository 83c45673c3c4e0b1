/* Stand-in for the server's ChangeApprovalService interface: only the members the code calls. */
package com.galroto.ctf.change.service;

public interface ChangeApprovalService {
}
