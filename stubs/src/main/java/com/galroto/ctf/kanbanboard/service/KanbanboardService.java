/* Stand-in for the server's KanbanboardService interface: only the members the code calls. */
package com.galroto.ctf.kanbanboard.service;

public interface KanbanboardService {
}
