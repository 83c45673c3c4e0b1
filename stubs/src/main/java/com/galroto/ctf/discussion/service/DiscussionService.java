/* Stand-in for the server's DiscussionService interface: only the members the code calls. */
package com.galroto.ctf.discussion.service;

public interface DiscussionService {
}
