/* Stand-in for the server's RequestApprovalService interface: only the members the code calls. */
package com.galroto.ctf.request.service;

public interface RequestApprovalService {
}
