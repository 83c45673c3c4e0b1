/* Stand-in for the server's MonitoringService interface: only the members the code calls. */
package com.galroto.ctf.monitoring.service;

public interface MonitoringService {
}
