/* Stand-in for the server's CommentService interface: only the members the code calls. */
package com.galroto.ctf.comment.service;

public interface CommentService {
}
