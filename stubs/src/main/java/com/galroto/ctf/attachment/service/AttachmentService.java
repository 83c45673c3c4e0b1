/* Stand-in for the server's AttachmentService interface: only the members the code calls. */
package com.galroto.ctf.attachment.service;

public interface AttachmentService {
}
