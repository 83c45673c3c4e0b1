/* Stand-in for the server's SchedulerService interface: only the members the code calls. */
package com.galroto.ctf.scheduler.service;

public interface SchedulerService {
}
