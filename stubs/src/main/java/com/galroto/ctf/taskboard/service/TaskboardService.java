/* Stand-in for the server's TaskboardService interface: only the members the code calls. */
package com.galroto.ctf.taskboard.service;

public interface TaskboardService {
}
