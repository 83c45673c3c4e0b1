/* Stand-in for the server's PlanningFolderService interface: only the members the code calls. */
package com.galroto.ctf.planning.service;

public interface PlanningFolderService {
}
