/* Stand-in for the server's AuditingService interface: only the members the code calls. */
package com.galroto.ctf.auditing.service;

public interface AuditingService {
}
